/*
 * Computes MD5 digests of strings, from their UTF-8 bytes, and of files, read in 8 KB chunks, and
 * renders them through hex as 32 lower-case characters. The string digest throws on failure, and
 * the file digest returns null instead.
 */
package com.gartetor.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex.
 */
public class Md5Utils {

    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this only wraps a checked
            // exception that is not expected to occur.
            throw new IllegalStateException(e);
        }
    }

    public static String md5(int value) {
        return md5(String.valueOf(value));
    }

    /** The digest of both texts joined. */
    public static String hashPair(String a, String b) {
        // String.valueOf turns null into "null", so hashPair(null, "x") hashes "nullx".
        return md5(String.valueOf(a) + String.valueOf(b));
    }

    public static String hashUrl(String url) {
        return md5(url);
    }

    /** The digest of the file's bytes, null when it can't be read. */
    public static String getFileMd5(String path) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two hex digits, high nibble first; the masks drop the sign
            // extension, so the byte -1 (0xff) gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
