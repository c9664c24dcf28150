/*
 * Keeps the cursor position of an AtToInBlueEditText in step with typing and hands each finished
 * edit to applyAtHighlight. While hasAtNames is set, one afterTextChanged pass clears the flag and
 * restores the cursor instead.
 */
package com.elnoren.mobile.group.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class AtToInBlueWatcher implements TextWatcher {

    final AtToInBlueEditText editor;

    AtToInBlueWatcher(AtToInBlueEditText editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Together with onTextChanged this leaves cursorPosition at start + count; for example,
        // pasting 2 characters at 3 gives 5.
        if (!editor.hasAtNames) {
            editor.cursorPosition = start;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!editor.hasAtNames) {
            if (count > 0) {
                editor.cursorPosition += count;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d("MyEditText", "afterTextChanged >>> " + s.toString());
        // When hasAtNames is set, the flag is cleared and the cursor restored without refreshing
        // names. The next change goes through applyAtHighlight.
        if (editor.hasAtNames) {
            editor.hasAtNames = false;
            editor.setCursorPosition(s.toString());
        } else {
            editor.applyAtHighlight(s);
        }
    }
}
