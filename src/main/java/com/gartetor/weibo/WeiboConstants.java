package com.gartetor.weibo;

/**
 * The link that weibo shares point to.
 */
public class WeiboConstants {
    public static final String SHARE_URL = "http://www.elnoren.example/";
}
