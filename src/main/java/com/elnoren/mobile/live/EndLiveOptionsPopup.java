/*
 * Shows a full-screen popup with two ways to end a live broadcast plus cancel, and carries out the
 * ending. showOptionsWithDismiss inflates the layout, shows the window centered and registers it
 * with WindowTracker. It then wires the container tap and cancel to dismiss, and the two option
 * buttons to finishLive with codes 1 and 0. finishLive may start a server report through
 * LiveStatusManager, posts a LiveEvent, clears the launcher record and finally calls the caller's
 * listener.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.chat.event.LiveEvent;
import com.elnoren.mobile.wenhuatongchuan.R;

import org.greenrobot.eventbus.EventBus;

public class EndLiveOptionsPopup {

    private Context context;
    private LiveParams liveParams;

    public EndLiveOptionsPopup(Context context, LiveParams liveParams) {
        this.context = context;
        this.liveParams = liveParams;
    }

    public void showOptions(View parent, OnEndLiveListener onEndLiveListener) {
        // Passes null, so no dismiss callback is set on the window.
        showOptionsWithDismiss(parent, onEndLiveListener, null);
    }

    public void showOptionsWithDismiss(View parent, OnEndLiveListener onEndLiveListener, PopupWindow.OnDismissListener onDismissListener) {
        View midView = LayoutInflater.from(context).inflate(R.layout.pw_end_live_options, null);
        // The last argument makes the window focusable, so it takes touch and key focus while
        // shown.
        PopupWindow popupWindow = new PopupWindow(midView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOnDismissListener(onDismissListener);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(com.elnoren.email.R.style.popup_window);
        View viewContainer = midView.findViewById(com.elnoren.email.R.id.viewContainer);
        // Outside touches are turned off, so tapping the container view is how the user dismisses
        // the popup without choosing.
        viewContainer.setOnClickListener(new PopupDismissListener(this, popupWindow));
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);

        Button mBtnOption2 = (Button) midView.findViewById(R.id.btn_option2);
        mBtnOption2.setOnClickListener(new Option2ClickListener(this, onEndLiveListener, popupWindow));

        Button mBtnOption3 = (Button) midView.findViewById(R.id.btn_option3);
        mBtnOption3.setOnClickListener(new Option3ClickListener(this, onEndLiveListener, popupWindow));

        Button mBtnCancel = (Button) midView.findViewById(com.elnoren.share.R.id.btn_cancel);
        mBtnCancel.setOnClickListener(new CancelClickListener2(this, popupWindow));
    }

    public void finishLive(int clearStreamName, OnEndLiveListener onEndLiveListener) {
        // A value of -1 skips the server report; the option buttons pass 1 or 0, which EndLiveTask
        // forwards as the request type.
        if (clearStreamName != -1) {
            // A null status listener means this short-lived manager is never added to
            // LiveStatusCache's listeners.
            LiveStatusManager manager = new LiveStatusManager(context, null);
            manager.endLive(liveParams.getStreamName(), liveParams.getVdoid(), clearStreamName);
        }

        EventBus.getDefault().post(new LiveEvent(1));

        LiveLauncher.clearRecord(context);

        // The listener is optional and runs last, after the event is posted and the record is
        // cleared.
        if (onEndLiveListener != null) {
            onEndLiveListener.onEndLive();
        }
    }

    public interface OnEndLiveListener {
        void onEndLive();
    }
}
