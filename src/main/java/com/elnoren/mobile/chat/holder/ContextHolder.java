/*
 * Holds one Android Context, set at construction with no setter, and returns it from getContext.
 */
package com.elnoren.mobile.chat.holder;

import android.content.Context;

/**
 * 上下文保持器
 */
public class ContextHolder {
    private Context context;

    public Context getContext() {
        return context;
    }

    public ContextHolder(Context context) {

        this.context = context;
    }
}
