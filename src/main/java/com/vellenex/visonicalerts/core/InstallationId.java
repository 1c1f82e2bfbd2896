/*
 * Gives this app installation a random UUID string, stored in a file named INSTALLATION in the
 * app's files directory and reused after that. The first successful call in a process writes the
 * file if it is absent, reads the whole file back and caches the text in a static field. Later
 * calls return the cached value without touching the disk. The method is synchronized on the
 * class, so two first calls in the same process cannot both write the file.
 */
package com.vellenex.visonicalerts.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    private static String cachedInstallationId;

    public static synchronized String getInstallationId(Context context) {
        if (cachedInstallationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists()) {
                    writeNewInstallationFile(installation);
                }
                cachedInstallationId = readInstallationFile(installation);
            } catch (Exception e) {
                // Any I/O failure surfaces as an unchecked exception, and the cache stays null, so
                // the next call tries the file again.
                throw new RuntimeException(e);
            }
        }
        return cachedInstallationId;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(installation, "r");
            // The file is read whole; its length is cast to int to size the buffer.
            byte[] bytes = new byte[(int) randomAccessFile.length()];
            randomAccessFile.readFully(bytes);
            return new String(bytes);
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    private static void writeNewInstallationFile(File installation) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(installation);
            String id = UUID.randomUUID().toString();
            // A UUID string is ASCII, so it reads back unchanged through the default charset.
            out.write(id.getBytes());
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
