package com.gartetor.util;

/**
 * StringUtils3 under the name its callers use, with the few tests that only they call.
 */
public class StringUtils2 extends StringUtils3 {

    public static boolean isEmptyOrBlank(String s) {
        return isBlank(s);
    }

    public static boolean isNullOrBlank(String s) {
        return isBlank(s);
    }

    /** The URL without its scheme: "http://a/b" gives "a/b". */
    public static String stripScheme(String url) {
        if (url == null) {
            return null;
        }
        int i = url.indexOf("://");
        return i < 0 ? url : url.substring(i + 3);
    }

    /** A Number's int value, or the int that the object's text gives; 0 otherwise. */
    public static int toInt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return o == null ? 0 : parseInt(o.toString());
    }
}
