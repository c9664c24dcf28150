/*
 * Wraps a string as a UTF-8 multipart text body for Apache HttpMime requests.
 */
package com.elnoren.mobile.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class MultipartStrings {

    /**
     * Returns null if the StringBody constructor throws UnsupportedEncodingException.
     */
    public static org.apache.http.entity.mime.content.StringBody toStringBody(String value) {
        org.apache.http.entity.mime.content.StringBody sb = null;
        try {
            sb = new org.apache.http.entity.mime.content.StringBody(value, Charset.forName("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb;
    }
}
