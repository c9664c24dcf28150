package com.elnoren.util;

import com.gartetor.util.Md5Utils;

/**
 * Short keys for long strings such as URLs: the MD5 of the text, in hex.
 */
public class SignUtils {

    public static String digest(String text) {
        return Md5Utils.md5(text);
    }

    public static String hash(String text) {
        return Md5Utils.md5(text);
    }
}
