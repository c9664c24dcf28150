package com.elnoren.mobile;

/**
 * Content of an RSS or newspaper channel, a page at a time (String.format patterns).
 */
public class WebUrls {
    public static final String RSS_CHANNEL_CONTENT = AppUrls.BASE_URL + "apis/rss/channelContent?uuid=%s&page=%s";
    public static final String NEWSPAPER_CHANNEL_CONTENT = AppUrls.BASE_URL + "apis/newspaper/channelContent?uuid=%s&page=%s&rev=%s";
}
