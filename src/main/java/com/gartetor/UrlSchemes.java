package com.gartetor;

/**
 * UrlPrefixes under the name its caller uses.
 */
public class UrlSchemes extends UrlPrefixes {
}
