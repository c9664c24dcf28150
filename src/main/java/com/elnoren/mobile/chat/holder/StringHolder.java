/*
 * Read-only wrapper around one String, possibly null, set once and read through getValue.
 */
package com.elnoren.mobile.chat.holder;

/**
 * 字符串事件保持器
 */
public class StringHolder {
    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
