/*
 * Builds a popup menu from a list of strings and shows it relative to an anchor view. setItems
 * must be called first, because it creates the PopupWindow that getPopupWindow, showAbove and
 * showSmart use; each call replaces that window. Row clicks go through PopupItemClickListener to
 * the caller's callback with the row's text.
 */
package com.elnoren.mobile.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;

import java.util.List;

public class PopupMenuHelper {
    PopupWindow popupWindow;

    public PopupMenuHelper setItems(Context context, List<String> menuItems, final OnPopupItemClickListener listener) {
        View popRootView = LayoutInflater.from(context).inflate(R.layout.pw_toolbar_1_group, null);
        popRootView.findViewById(R.id.btn).setVisibility(View.GONE);
        LinearLayout llItems = (LinearLayout) popRootView.findViewById(R.id.llItems);

        // Focusable window sized to its content; the transparent background together with outside
        // touch lets a tap outside the popup dismiss it.
        popupWindow = new PopupWindow(popRootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        LayoutInflater lay = LayoutInflater.from(context);
        for (int i = 0; i < menuItems.size(); i++) {
            View v = lay.inflate(R.layout.pw_toolbar_item, null);
            // The first row hides its divider, so dividers sit only between rows.
            if (i == 0) {
                v.findViewById(R.id.show_divler).setVisibility(View.GONE);
            }
            TextView textView = (TextView) v.findViewById(R.id.btn1);
            final String powItemText = menuItems.get(i);
            textView.setText(powItemText);
            textView.setOnClickListener(new PopupItemClickListener(this, listener, powItemText));
            llItems.addView(v);
        }
        return this;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }


    public void showAbove(View anchor) {
        //必须获取contentView，然后调用measure,才能获取宽高，否则宽高都是0
        View contentView = popupWindow.getContentView();
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();

        //在anchor上居中显示
        int xOffset = (anchor.getWidth() - measuredWidth) / 2;
        // showAsDropDown places the popup below the anchor's bottom, so moving up by the popup
        // height plus the anchor height puts the popup's bottom on the anchor's top; e.g. a 200 by
        // 48 anchor and a 120 by 80 popup give xOffset 40 and yOffset -128.
        int yOffset = -(measuredHeight + anchor.getHeight());
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }


    public void showSmart(View anchor) {
        View contentView = popupWindow.getContentView();
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        RelativeLayout rlContent = (RelativeLayout) contentView.findViewById(com.gartetor.core.R.id.rlContent);

        contentView.measure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();

        //在anchor上居中显示
        int xOffset = (anchor.getWidth() - measuredWidth) / 2;
        int yOffset = -(measuredHeight + anchor.getHeight());
        if (xOffset < 0) { // 弹窗比按钮宽时左对齐
            xOffset = 0;
        }
        int height = getScreenY(anchor);
        int statusBarHeight = CommonUtils2.getStatusBarHeight(anchor.getContext());
        int screenHeight = DisplayUtils.getScreenHeight(anchor.getContext());        //屏幕高
        int windowBottomMargin = anchor.getMeasuredHeight();           //获取菜单弹出按钮高
        // There is too little room above when the popup would reach past the status bar height, or
        // past 60 pixels when that height is reported as -1; e.g. an anchor top at 100 with a
        // 150-high popup leaves -50.
        if (height - measuredHeight < (statusBarHeight == -1 ? 60 : statusBarHeight)) {
            // Room below is the screen height minus the anchor's top and its height; with a 1920
            // screen and a 48-high anchor at 100, that is 1772, enough for the popup, which then
            // drops below with the alternate background.
            if (screenHeight - height - windowBottomMargin > measuredHeight) { //按钮下方显示完整
                if (rlContent != null) {
                    rlContent.setBackgroundResource(R.drawable.bg_view_selection_toolbar2_top);
                }
                popupWindow.showAsDropDown(anchor, xOffset, 0);
            } else {
                // When neither side fits, the popup is placed in the window instead, centred
                // vertically with the same horizontal offset.
                popupWindow.showAtLocation(anchor, Gravity.CENTER_VERTICAL, xOffset, 0);
            }
        } else {
            popupWindow.showAsDropDown(anchor, xOffset, yOffset);
        }
    }

    /**
     * Screen y of the view's top edge.
     */
    private int getScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    public interface OnPopupItemClickListener {
        void onItemClick(PopupWindow popupWindow, String itemValue);
    }

}
