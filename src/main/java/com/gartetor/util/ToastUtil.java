package com.gartetor.util;

/**
 * ToastUtils under the name its caller uses.
 */
public class ToastUtil extends ToastUtils {
}
