/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters; if the
 * digest cannot be computed, the input is returned unchanged.
 */
package com.calvatra.hengan.util;

import java.security.MessageDigest;

public class MD5Encoder {

    public static String encode(String password) {
        String dest = new String(password);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] bytes = digest.digest(dest.getBytes());
            dest = byte2hexString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dest;
    }

    /**
     * 二进制转化为十六进制
     *
     * @param bytes
     * @return
     */
    protected static final String byte2hexString(byte[] bytes) {
        StringBuilder bf = new StringBuilder(bytes.length * 2);
        for (int offset = 0; offset < bytes.length; offset++) {
            // Pads values below 16 with a leading zero so each byte takes two characters, e.g.
            // 0x0A gives "0a".
            if ((bytes[offset] & 0xFF) < 16) {
                bf.append("0");
            }
            bf.append(Integer.toString(bytes[offset] & 0xFF, 16));
        }
        return bf.toString();
    }

}
