package com.gartetor.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * StringUtils3 under the name its callers use, with URL encoding.
 */
public class StringUtils extends StringUtils3 {

    /** UTF-8 URL encoding; null and "" give "". */
    public static String encode(String s) {
        if (isEmpty(s)) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
