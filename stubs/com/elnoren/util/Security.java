// Stand-in for the maker's native crypto library (JNI, not available). Data that the path
// server and the scan codes would carry encrypted come as plain text from this machine's
// stand-in server, so they pass through unchanged; an auth code is the MD5 of what it signs.
package com.elnoren.util;

import com.gartetor.util.Md5Utils;

import java.util.Arrays;

public class Security {

    /** The text as it came. */
    public String Decode(String text, String key, int mode) {
        return text;
    }

    /** The first length bytes of the data, as they came; null when there are fewer. */
    public byte[] DecodeData(byte[] data, int length) {
        if (data == null || length < 0 || length > data.length) {
            return null;
        }
        return Arrays.copyOf(data, length);
    }

    public String MakeAuthCodeV1(String text) {
        return Md5Utils.md5(text);
    }
}
