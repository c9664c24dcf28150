package com.gartetor.util;

/**
 * StringUtils3 under the name its callers use.
 */
public class TextUtil extends StringUtils3 {
}
