package com.elnoren.mobile.chat.holder;

/**
 * 预留保持器
 */
public class ReservedHolder {

}
