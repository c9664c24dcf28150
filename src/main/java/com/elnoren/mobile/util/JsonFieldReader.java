/*
 * Pulls single values out of a flat JSON string by text search rather than by parsing.
 */
package com.elnoren.mobile.util;

import android.text.TextUtils;

public class JsonFieldReader {

    /**
     * Returns 0 when the key is missing or the value is not an integer, since Integer.parseInt
     * throws NumberFormatException for null too.
     */
    public static int parseIntField(String jsonStr, String key) {
        String strValue = extractJsonValue(jsonStr, key);
        int intValue = 0;
        try {
            intValue = Integer.parseInt(strValue);
        } catch (NumberFormatException e) {
        }
        return intValue;
    }

    /**
     * The value runs to the nearer of the next comma or closing brace, and quotes are stripped: in
     * {"id":42,"name":"bob"}, key id yields 42 and key name yields bob.
     */
    public static String extractJsonValue(String jsonStr, String key) {
        String keyTag = "\"" + key + "\":";
        // A missing key gives an indexOf of -1 and yields null.
        int keyIndex = jsonStr.indexOf(keyTag);
        if (keyIndex < 0) {
            return null;
        }
        int start = keyIndex + keyTag.length();
        int end = jsonStr.indexOf(",", start);
        int right = jsonStr.indexOf("}", start);
        if (end < 0 || end > right) {
            end = right;
        }
        if (end < 0) {
            return null;
        }
        String value = jsonStr.substring(start, end);
        if (TextUtils.isEmpty(value)) {
            value = null;
        } else if (value.contains("\"")) {
            value = value.replaceAll("\"", "");
        }
        return value;
    }
}
