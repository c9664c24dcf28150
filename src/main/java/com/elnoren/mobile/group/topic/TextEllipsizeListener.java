/*
 * Styles the fragment's title after a layout pass. The listener removes itself on the first call,
 * turns on end ellipsizing, then sets the text with a size and line limit chosen by singleLine and
 * by the current line count.
 */
package com.elnoren.mobile.group.topic;

import android.text.TextUtils;
import android.view.ViewTreeObserver;

class TextEllipsizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TopicListFragment activity;
    final boolean singleLine;
    final String text;

    TextEllipsizeListener(TopicListFragment activity, boolean singleLine, String text) {
        this.activity = activity;
        this.singleLine = singleLine;
        this.text = text;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes, including those caused by the setText calls below,
        // do not run it again.
        activity.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.titleView.setEllipsize(TextUtils.TruncateAt.END);
        if (singleLine) {
            // Single-line mode: one line at 18sp, with the overflow ellipsized.
            activity.titleView.setLines(1);
            activity.titleView.setTextSize(18);
            activity.titleView.setText(text);
        } else {
            // getLineCount is taken from the last layout; a title laid out on 3 lines is capped at
            // 2 lines at 15sp, one on 1 line keeps its size.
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
