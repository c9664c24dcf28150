package com.gartetor.util;

/**
 * StringUtils2 under the name its caller uses.
 */
public class ParseUtil extends StringUtils2 {
}
