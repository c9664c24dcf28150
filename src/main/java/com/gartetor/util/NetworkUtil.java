package com.gartetor.util;

/**
 * HttpUtils2 under the name its caller uses.
 */
public class NetworkUtil extends HttpUtils2 {
}
