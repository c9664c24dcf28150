package com.gartetor.common;

/**
 * JsonParser under the name its caller uses.
 */
public class JsonHelper extends JsonParser {
}
