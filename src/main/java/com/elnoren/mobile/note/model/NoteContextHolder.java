/*
 * Wraps a Context in a public, reassignable field set at construction.
 */
package com.elnoren.mobile.note.model;

import android.content.Context;

public class NoteContextHolder {

    public Context context;

    public NoteContextHolder(Context context) {
        this.context = context;
    }
}
