package com.gartetor.weixin;

/**
 * The base of the app's WeChat entry classes.
 */
public class BaseWeiXin {
}
