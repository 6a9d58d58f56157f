package com.calvatra.hengan.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.File;

/**
 * Base64 for the page: images go through FileUtil's encoders, so they keep its line breaks.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The file's bytes as they are; null when the file is null or cannot be read.
     */
    public static String fileToBase64(File file) {
        return file == null ? null : FileUtil.imageToBase64(file.getAbsolutePath());
    }

    /**
     * JPEG at quality 100; null for a null bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        return FileUtil.bitmapToBase64(bitmap);
    }
}
