// Stand-in for Google Play services Vision's Frame (com.google.android.gms.vision.b_2): not served.
// An image (NV21 bytes) with its metadata, read by the text recognizer stand-in.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public final class b_2 {
    private final ByteBuffer data;
    private final Metadata metadata;

    private b_2(ByteBuffer data, Metadata metadata) {
        this.data = data;
        this.metadata = metadata;
    }

    public Metadata c() {
        return metadata;
    }

    /** The image's luminance plane first: width x height bytes. */
    public ByteBuffer getGrayscaleImageData() {
        return data;
    }

    public static final class Metadata {
        private int width;
        private int height;
        private int id;
        private long timestampMillis;
        private int rotation;

        /** The frame id. */
        public int c() {
            return id;
        }

        /** The frame timestamp, in milliseconds. */
        public long e() {
            return timestampMillis;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /** Quarter turns clockwise that make the image upright. */
        public int getRotation() {
            return rotation;
        }
    }

    /** Frame builder. */
    public static final class a_2 {
        private final Metadata metadata = new Metadata();
        private ByteBuffer data;

        /** Image data of the given size and ImageFormat. */
        public a_2 a(ByteBuffer data, int width, int height, int format) {
            this.data = data;
            metadata.width = width;
            metadata.height = height;
            return this;
        }

        /** Timestamp, in milliseconds. */
        public a_2 a(long timestampMillis) {
            metadata.timestampMillis = timestampMillis;
            return this;
        }

        /** Frame id. */
        public a_2 a(int id) {
            metadata.id = id;
            return this;
        }

        /** Rotation from upright, in quarter turns. */
        public a_2 b(int rotation) {
            metadata.rotation = rotation;
            return this;
        }

        public b_2 a() {
            if (data == null) {
                throw new IllegalStateException("Missing image data");
            }
            return new b_2(data, metadata);
        }
    }
}
