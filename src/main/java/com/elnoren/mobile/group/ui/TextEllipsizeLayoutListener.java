/*
 * One-shot layout listener that settles the title view's line count and text size, then sets its
 * text.
 */
package com.elnoren.mobile.group.ui;

import android.text.TextUtils;
import android.view.ViewTreeObserver;

// 标题布局回调
class TextEllipsizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GroupTopicListFragment activity;

    final boolean singleLine;

    final String text;

    TextEllipsizeLayoutListener(GroupTopicListFragment activity, boolean singleLine, String text) {
        this.activity = activity;
        this.singleLine = singleLine;
        this.text = text;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first because setText below triggers another layout, which would otherwise call
        // this listener again on every pass.
        activity.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(TextEllipsizeLayoutListener.this);
        activity.titleView.setEllipsize(TextUtils.TruncateAt.END);
        if(singleLine) {
            activity.titleView.setLines(1);
            activity.titleView.setTextSize(18);
            activity.titleView.setText(text);
        } else {
            // getLineCount reflects the text laid out before this call. For example, a title
            // wrapping to 3 lines gets at most 2 lines at size 15, with an ellipsis at the end.
            if (activity.titleView.getLineCount() > 1) {
                activity.titleView.setMaxLines(2);
                activity.titleView.setTextSize(15);
                activity.titleView.setText(text);
            } else {
                activity.titleView.setText(text);
            }
        }
    }
}
