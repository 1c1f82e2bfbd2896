// Stand-in for Google Play services Vision's TextRecognizer
// (com.google.android.gms.vision.text.TextRecognizer): not served, so it hands on to Tesseract
// (Debian's tesseract-ocr, the "tesseract" command): the frame's luminance plane, turned upright by
// the frame's rotation, is written as a PGM file and read with "tesseract <file> stdout"; each
// paragraph of the output (lines up to a blank line) becomes one text block.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class TextRecognizer {
    private TextRecognizer() {
    }

    /** Reads the text of the frame. */
    public SparseArray<TextBlock> detect(Frame frame) {
        Frame.Metadata metadata = frame.getMetadata();
        int w = metadata.getWidth();
        int h = metadata.getHeight();
        byte[] luminance = new byte[w * h];
        frame.getGrayscaleImageData().duplicate().get(luminance);
        for (int turn = 0; turn < metadata.getRotation(); turn++) {
            // One quarter turn clockwise: the image becomes h wide and w high.
            byte[] turned = new byte[w * h];
            for (int y = 0; y < w; y++) {
                for (int x = 0; x < h; x++) {
                    turned[y * h + x] = luminance[(h - 1 - x) * w + y];
                }
            }
            luminance = turned;
            int t = w;
            w = h;
            h = t;
        }
        File image = null;
        try {
            image = File.createTempFile("frame", ".pgm");
            try (OutputStream out = new FileOutputStream(image)) {
                out.write(("P5\n" + w + " " + h + "\n255\n").getBytes(StandardCharsets.US_ASCII));
                out.write(luminance);
            }
            // Unlike Play services Vision, which recognizes text inside its own on-device library,
            // detect here waits for an outside process, so it needs the tesseract command on the
            // PATH and throws UncheckedIOException when it cannot start or exits with an error.
            Process tesseract = new ProcessBuilder("tesseract", image.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (tesseract.waitFor() != 0) {
                throw new IOException("tesseract exited with " + tesseract.exitValue());
            }
            SparseArray<TextBlock> blocks = new SparseArray<>();
            for (String block : text.split("\\n\\s*\\n")) {
                if (!block.trim().isEmpty()) {
                    blocks.append(blocks.size(), new TextBlock(block.trim()));
                }
            }
            return blocks;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } finally {
            if (image != null) {
                image.delete();
            }
        }
    }

    /** TextRecognizer builder. */
    public static final class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
