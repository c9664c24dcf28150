package com.elnoren.mobile.chat.holder;

/**
 * 预留标记器
 */
public class ReservedMarker {

}
