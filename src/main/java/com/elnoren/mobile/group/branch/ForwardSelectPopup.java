/*
 * Shows a full-screen popup at the bottom of the window with the tvResource and tvTopic choices
 * and a cancel button. Each click target gets its own small listener object, which holds this
 * popup and the PopupWindow. The ForwardSelectListener is stored through setListener in a
 * package-visible field, where those listener objects, all in this package, can reach it.
 * Dismissal of the popup is reported to a separate dismiss listener built with this instance.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ForwardSelectPopup {

    private View anchorView;
    private final Context context;
    ForwardSelectListener listener;

    public interface ForwardSelectListener {
        void onResourceSelected();
        void onTopicSelected();
        void onCancel();
    }

    public ForwardSelectPopup(View anchorView, Context context) {
        this.anchorView = anchorView;
        this.context = context;
    }

    /**
     * Every call inflates and shows a new PopupWindow, so calling it twice puts two popups on
     * screen.
     */
    public void showPopup() {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_forward_select_res_group, null);
        
        // A match-parent size in both directions makes the popup cover the whole window; tapping
        // rlContainer dismisses it.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final TextView tvResource = (TextView) contentView.findViewById(R.id.tvResource);
        final View tvTopic = contentView.findViewById(R.id.tvTopic);
        final View tvCancel = contentView.findViewById(R.id.tvCancel);
        // This id is resolved through the reader module's R class. If the inflated layout lacks a
        // view with that id, findViewById returns null and the next line throws.
        final View rlContainer = contentView.findViewById(com.elnoren.reader.R.id.rlContainer);
        rlContainer.setOnClickListener(new PopupCancelListener(this,popupWindow));

        tvResource.setOnClickListener(new PopupFirstItemListener(this, popupWindow));
        tvTopic.setOnClickListener(new PopupSecondItemListener(this, popupWindow));

        tvCancel.setOnClickListener(new PopupCancelListener2(this, popupWindow));

        popupWindow.setOnDismissListener(new PopupDismissListener(this));

        // 设置点击外部关闭
        popupWindow.setOutsideTouchable(true);
        // On older Android releases a PopupWindow needs a non-null background before outside
        // touches can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Gravity.BOTTOM with zero offsets places the popup at the bottom of the anchor's window;
        // the anchor only supplies that window.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    public void setListener(ForwardSelectListener listener) {
        this.listener = listener;
    }

}
