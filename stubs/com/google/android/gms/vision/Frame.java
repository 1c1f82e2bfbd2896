// Stand-in for Google Play services Vision's Frame (com.google.android.gms.vision.Frame): not served.
// An image (NV21 bytes) with its metadata, read by the text recognizer stand-in.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public final class Frame {
    private final ByteBuffer data;
    private final Metadata metadata;

    private Frame(ByteBuffer data, Metadata metadata) {
        this.data = data;
        this.metadata = metadata;
    }

    public Metadata getMetadata() {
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
        public int getId() {
            return id;
        }

        /** The frame timestamp, in milliseconds. */
        public long getTimestampMillis() {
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
    public static final class Builder {
        private final Metadata metadata = new Metadata();
        private ByteBuffer data;

        /** Image data of the given size and ImageFormat. */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            // The format is ignored and a null or too small buffer is accepted here, unlike Play
            // services Vision, which throws IllegalArgumentException for these and for formats
            // other than NV16, NV21 and YV12.
            this.data = data;
            metadata.width = width;
            metadata.height = height;
            return this;
        }

        /** Timestamp, in milliseconds. */
        public Builder setTimestampMillis(long timestampMillis) {
            metadata.timestampMillis = timestampMillis;
            return this;
        }

        /** Frame id. */
        public Builder setId(int id) {
            metadata.id = id;
            return this;
        }

        /** Rotation from upright, in quarter turns. */
        public Builder setRotation(int rotation) {
            metadata.rotation = rotation;
            return this;
        }

        public Frame build() {
            if (data == null) {
                throw new IllegalStateException("Missing image data");
            }
            return new Frame(data, metadata);
        }
    }
}
