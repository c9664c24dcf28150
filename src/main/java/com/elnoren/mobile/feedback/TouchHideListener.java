/*
 * On any touch of the list while the message input has focus, clears that focus, hides the
 * keyboard and the bottom panel, and consumes the event; otherwise returns false so the list
 * handles the touch as usual.
 */
package com.elnoren.mobile.feedback;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TouchHideListener implements View.OnTouchListener {

    final FeedbackActivity activity;

    TouchHideListener(FeedbackActivity ac) {
        activity = ac;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean hidden = false;
        if (activity.messageInput.hasFocus()) {
            activity.messageInput.clearFocus();
            activity.inputMethodManager.hideSoftInputFromWindow(activity.messageInput.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            activity.bottomPanel.setVisibility(View.GONE);
            hidden = true;
        }
        return hidden;
    }

}
