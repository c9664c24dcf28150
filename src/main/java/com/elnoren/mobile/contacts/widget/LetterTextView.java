/*
 * A small text view that shows one index letter and keeps it, so a click handler can read it back
 * with getLetter. The letter is fixed at construction. initView styles it right-aligned, with 4dp
 * vertical and 6dp right padding, 10sp text and a fixed text color.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.gartetor.util.DisplayUtils;

public class LetterTextView extends TextView {
    private String letter;


    public LetterTextView(Context context, String letter) {
        super(context);
        this.letter = letter;
        initView();
    }

    private void initView() {
        setGravity(Gravity.RIGHT);
        setPadding(0, DisplayUtils.dp2px(getContext(), 4),
                DisplayUtils.dp2px(getContext(), 6), DisplayUtils.dp2px(getContext(), 4));

        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setText(letter);
        setTextColor(0xFF0099FF);
    }

    public String getLetter(){
        return letter;
    }
}
