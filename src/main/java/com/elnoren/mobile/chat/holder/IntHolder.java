/*
 * Read-only wrapper around one int, fixed at construction and read back through getValue.
 */
package com.elnoren.mobile.chat.holder;

/**
 * 整型数据保持器
 */
public class IntHolder {

    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
