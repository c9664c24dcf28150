/*
 * Runs once after the title's first layout and, if the title wrapped, limits it to two lines at
 * 16sp with an end ellipsis.
 */
package com.elnoren.mobile.resource.ui;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

class TitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HisSubscripeFragment owner;
    final SpannableString titleText;

    TitleLayoutListener(HisSubscripeFragment owner, SpannableString titleText) {
        this.owner = owner;
        this.titleText = titleText;
    }

    @Override
    public void onGlobalLayout() {
        int lineCount = owner.titleView.getLineCount();
        if (lineCount > 1) {
            owner.titleView.setMaxLines(2);
            owner.titleView.setTextSize(16f);
            owner.titleView.setEllipsize(TextUtils.TruncateAt.END);
            // The stored spannable is set again after the line and size changes.
            owner.titleView.setText(titleText);
        }
        // Removed after the first call, so later layouts never change the title again.
        owner.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
