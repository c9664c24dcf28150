/*
 * Trims an EditText whenever its weighted length goes over a limit. Characters 1 to 126 count as
 * half and all others count as one.
 */
package com.elnoren.mobile.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** 限制输入文本的长度（ASCII字符计半个，其他字符计一个）*/
public class MaxBytesTextWatcher implements TextWatcher {

    private EditText editText;
    private int maxBytes;

    public MaxBytesTextWatcher(int maxBytes,EditText editText ) {
        this.maxBytes = maxBytes;
        this.editText = editText;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Sums the weights, then rounds half up. For example, "abc" sums to 1.5 and gives 2.
     */
    private long byteLength(CharSequence s){

        double len = 0;

        for (int i = 0; i < s.length(); i++) {
            char charAt = s.charAt(i);
            if (charAt > 0 && charAt < 127) {
                len += 0.5;
            } else {
                len += 1;
            }
        }
        return Math.round(len);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both cursor ends are read before any edit, so trimming removes characters just before
        // the cursor.
        int selEndIndex = editText.getSelectionStart();
        int selStartIndex = editText.getSelectionEnd();
        // The listener is detached during trimming so its own deletions don't call it again, and
        // it is reattached afterwards.
        editText.removeTextChangedListener(this);
        while (byteLength(s.toString())
                > maxBytes) {
            // When the cursor reaches the start, trimming continues from the end of the text.
            if (selEndIndex <= 0) {
                selEndIndex = selStartIndex = s.length();
            }
            // Each pass deletes the character before the cursor and moves both ends back one. With
            // limit 2, "abcde" (2.5, rounding to 3) and the cursor at 5, "e" is removed and "abcd"
            // weighs 2, so the loop stops.
            s.delete(selEndIndex - 1, selStartIndex);
            selEndIndex--;
            selStartIndex--;
        }
        editText.setSelection(selEndIndex);
        editText.addTextChangedListener(this);
    }
}
