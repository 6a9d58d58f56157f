/*
 * Computes a SHA-1 digest of a string as lowercase hexadecimal: getSHA1 hashes the string's bytes
 * and passes the 20-byte digest to byteToHEX for formatting.
 */
package com.calvatra.hengan.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1Util {
    public static String getSHA1(String s) throws Exception {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(s.getBytes());
            byte[] messageDigest = sha.digest();
            return byteToHEX(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-1 provider is rethrown as a plain checked Exception.
            throw new Exception("无此算法");
        }
    }

    public static String byteToHEX(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps negative bytes to 0–255, and single-digit results get a
            // leading zero, so each byte yields exactly two characters, e.g. 0x0A becomes "0a" and
            // 40 characters come out in total.
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                ret += "0";
            }
            ret += hex;

        }
        return ret;

    }
}
