package com.calvevex.flowsensor.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers shared by the screens.
 */
public class X {

    public static class EncryptHelper {

        /**
         * The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits.
         */
        public static String md5(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format("%02x", b & 0xFF));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
