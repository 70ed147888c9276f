/*
 * Reads a whole asset file into memory and returns it as a string. The class has only static
 * members, and its constructor throws, so no instance can be made.
 */
package com.renlenor.winemall.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    private FileUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The text of a file under assets, read as UTF-8.
     */
    public static String readAssets(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // The file is copied in chunks of up to 8 KB until read returns -1. The whole file
            // ends up in memory, which suits small assets.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading or decoding fails, and the IOException still
            // reaches the caller.
            in.close();
        }
    }
}
