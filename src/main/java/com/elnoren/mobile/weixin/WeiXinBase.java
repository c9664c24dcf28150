/*
 * Empty subclass of BaseWeiXin that adds no behaviour of its own.
 */
package com.elnoren.mobile.weixin;

public class WeiXinBase extends  com.gartetor.weixin.BaseWeiXin{
}
