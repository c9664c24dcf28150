/*
 * Keeps a Context in a public field; only subclasses or this package can construct it.
 */
package com.elnoren.mobile.common;

import android.content.Context;

public class ContextHolder {
    public Context context;

    protected ContextHolder(Context context) {
        this.context = context;
    }
}
