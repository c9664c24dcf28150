package com.gartetor.util;

/**
 * The request signature: an MD5 digest of the signed text.
 */
public class DeleteAllListener {

    public static String encrypt(String text) {
        return Md5Utils.md5(text);
    }
}
