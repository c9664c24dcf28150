/*
 * A vertical, centered index bar of single-letter labels built from a list of strings.
 * setListLetter stores the list and rebuilds every child, giving each LetterTextView the click
 * listener held at that moment. So setClickListener has to be called before setListLetter for the
 * letters to respond to taps.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.gartetor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class LetterBar extends RadioGroup {
    private List<String> letters;
    private OnClickListener clickListener;


    public LetterBar(Context context) {
        super(context);
        initLayout();
    }

    public LetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public void setListLetter(List<String> letters) {
        this.letters = letters;
        rebuildLetters();
    }

    public void setClickListener(OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public void initLayout() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * A null list falls back to A through Z, built by offsetting from 'A' (i = 0 gives A, i = 25
     * gives Z). The generated list is stored in the field, so later rebuilds reuse it. A non-null
     * empty list produces no children.
     */
    private void rebuildLetters() {
        if (letters == null) {
            letters = new ArrayList<String>();
            for (int i = 0; i < 26; i++) {
                String letter = "" + (char) ('A' + i);
                letters.add(letter);
            }
        }


        // Old children are removed first, so repeated calls replace the letters rather than
        // appending to them.
        this.removeAllViews();
        // A single params object is shared by every letter: 30dp wide, wrap-content tall and
        // centered.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                DisplayUtils.dp2px(getContext(), 30), LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        for (String letter : letters) {
            LetterTextView letterTextView = new LetterTextView(getContext(),
                    letter);
            letterTextView.setOnClickListener(clickListener);

            this.addView(letterTextView, params);
        }
    }
}
