// Stands in for the unpublished com.yuyh.library module (its MD5 digests).
package com.yuyh.library.utils.data.safe;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** The MD5 of the UTF-8 bytes of text, 32 lower-case hex digits. */
    public static String MD532(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The middle 16 digits of MD532. */
    public static String MD516(String text) {
        return MD532(text).substring(8, 24);
    }
}
