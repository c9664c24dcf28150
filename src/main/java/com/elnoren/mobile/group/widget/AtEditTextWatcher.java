/*
 * Feeds each edit of an AtEditText back into the editor through its fields. beforeTextChanged
 * flags one-character deletions, and onTextChanged records the inserted range and fires the
 * callback for a typed "@". afterTextChanged then runs deletion tracking, change handling and name
 * highlighting. Android calls the three methods in that order for each edit, so the third reads
 * what the first two set.
 */
package com.elnoren.mobile.group.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.gartetor.util.StringUtils3;

class AtEditTextWatcher implements TextWatcher {

    final AtEditText editor;

    AtEditTextWatcher(AtEditText editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Holds when exactly one more character goes than comes; for example, Backspace gives
        // count 1 and after 0.
        if (count - after == 1) {
            editor.pendingDelete = true;
            editor.cursorPosition = start;
        } else {
            editor.pendingDelete = false;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count <= 0 || editor.spanApplied) {
            return;
        }
        editor.pendingDeleteLength = count;
        editor.replaceStart = start;
        String params = s.toString();
        // Only the first inserted character is checked; onAtChanged fires only for exactly one typed
        // "@" while atEnabled.
        String str = params.substring(start, (start + 1));
        if (!(editor.atEnabled && count == 1 && StringUtils3.isEqual(str, "@"))) {
            return;
        }
        if (editor.callback != null) {
            editor.callback.onAtChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d("MyEditText", "afterTextChanged >>> " + s.toString());
        if (!(s.length() > 0)) {
            return;
        }
        // A pass flagged by spanApplied only clears the flag, so the editor's own span edit is not
        // processed a second time.
        if (editor.spanApplied) {
            editor.spanApplied = false;
        } else if (editor.pendingDeleteLength < 0) {
            editor.pendingDeleteLength = 0;
        } else {
            if (editor.pendingDelete) {
                editor.trackDeletion(s);
                editor.pendingDelete = false;
            }
            editor.handleTextChanged(s);
            editor.highlightNames(s);
        }
    }
}
