/*
 * Shows a full-screen popup for choosing between my replies and replies to me, and reports both
 * the choice and the dismissal to a listener. Each show call builds a new window and marks the
 * current mode. The option listeners report a selection and then call dismiss. The showing flag
 * keeps the dismissal callback to a single call, whether the popup closes through dismiss or
 * through an outside tap or the back key.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ReplyFilterPopup {

    public static final int MODE_REPLY_ME = 0;
    public static final int MODE_MY_REPLY = 1;

    public interface PopupActionListener {
        void onMyReplySelected();

        void onReplyMeSelected();

        void onPopupDismissed();
    }

    private final Context context;
    private final View anchor;
    private PopupWindow popupWindow;
    private boolean showing = false;
    /**
     * Package-private so the option click listeners can call it directly.
     */
    PopupActionListener listener;

    public ReplyFilterPopup(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public void show(int mode) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_myrelpy_pupwindow, null);
        popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        TextView myReply = (TextView) contentView.findViewById(R.id.tvMyReply);
        myReply.setOnClickListener(new MyReplyOptionClickListener(this));
        TextView replyMe = (TextView) contentView.findViewById(R.id.tvReplyMe);
        replyMe.setOnClickListener(new ReplyMeOptionClickListener(this));
        contentView.setOnClickListener(new PopupDismissClickListener4(this));

        // Any mode other than MODE_MY_REPLY marks the reply-me option as selected.
        if (mode == MODE_MY_REPLY) {
            myReply.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.iv_selected, 0);
            replyMe.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            replyMe.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.iv_selected, 0);
            myReply.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // On older Android versions a popup closes on outside touches and on the back key only
        // when it has a background drawable, so an empty one is set.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // dismiss clears showing first, so this branch reports only closes that bypass
                // dismiss, such as an outside tap.
                if (showing) {
                    showing = false;
                    if (listener != null)
                        listener.onPopupDismissed();
                }
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);
        showing = true;
    }

    /**
     * Does nothing before the first show; otherwise it clears showing and notifies the listener
     * itself.
     */
    public void dismiss() {
        if (popupWindow != null) {
            showing = false;
            popupWindow.dismiss();
            if (listener != null)
                listener.onPopupDismissed();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setListener(PopupActionListener listener) {
        this.listener = listener;
    }
}
