/*
 * Shows a full-screen popup anchored at the bottom with camera, pick and cancel buttons, and
 * routes their clicks to a TopicEditorOptionListener. The constructor builds the popup through
 * initPopup, so showAt and dismissPopup work on it afterwards. showAt also registers the popup
 * with WindowTracker. Cancel and a tap on rlContainer dismiss the popup, while camera and pick
 * only notify the listener.
 */
package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;

public class AttachMenu implements OnClickListener {
    private Context context;
    private PopupWindow popupWindow;
    private TopicEditorOptionListener listener;

    public AttachMenu(Context context) {
        this.context = context;
        initPopup();
    }

    public void initPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.pw_topic_editor_option, null);
        // The last argument makes the window focusable. Calling initPopup again builds a new
        // window and replaces this reference.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        View rlContainer = view.findViewById(com.elnoren.reader.R.id.rlContainer);
        rlContainer.setOnClickListener(this);
        Button chooseCarmera = (Button) view.findViewById(R.id.choose_camera);
        chooseCarmera.setOnClickListener(this);
        Button choosePick = (Button) view.findViewById(R.id.choose_pick);
        choosePick.setOnClickListener(this);
        Button chooseCannel = (Button) view.findViewById(R.id.choose_canncel);
        chooseCannel.setOnClickListener(this);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(com.elnoren.email.R.style.popup_window);
    }

    public void showAt(View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    /**
     * Does nothing when the popup is not showing.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Camera and pick do not dismiss the popup here. Every branch skips the listener call when
        // no listener is set.
        if (v.getId() == R.id.choose_camera) {
            if (listener != null) {
                listener.onCameraChosen();
            }
        } else if (v.getId() == R.id.choose_pick) {
            if (listener != null) {
                listener.onPickChosen();
            }
        } else if (v.getId() == R.id.choose_canncel || v.getId() == com.elnoren.reader.R.id.rlContainer) {
            popupWindow.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    public void setListener(TopicEditorOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the three choices; it is set through setListener and may be left null.
     */
    public interface TopicEditorOptionListener {
        void onCameraChosen();

        void onPickChosen();

        void onCancel();
    }
}
