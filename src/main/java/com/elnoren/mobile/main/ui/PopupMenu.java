/*
 * Each show builds a fresh ListView inside a focusable PopupWindow and keeps that window in a
 * field, so a tap can close it. The window is placed below the anchor, or above it for
 * showAsDropUp. A tap first dismisses the window, then reports the position to the item-click
 * listener and to the item-selected listener. Only when no items were set does it also go to the
 * AddMenuActionListener, with position 0 as scan and any other as invitation code. Items are read
 * when the window is built and again when it is tapped, while the listeners are read at tap time.
 */
package com.elnoren.mobile.main.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * A drop-down menu of text items. With a callback and no items of its own it offers "scan" and
 * "invitation code".
 */
public class PopupMenu {

    /** Told the position of the item the user chose. */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final Context context;
    private String[] items;
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnItemSelectedListener onItemSelectedListener;
    private AddMenuActionListener callback;
    private PopupWindow window;

    public PopupMenu(Context context) {
        this.context = context;
    }

    public void setItems(int arrayId) {
        // Affects windows built later; a window already showing keeps its labels, but its taps
        // check items again.
        items = context.getResources().getStringArray(arrayId);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setCallback(AddMenuActionListener callback) {
        this.callback = callback;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor) {
        createWindow().showAsDropDown(anchor);
    }

    public void showAsDropUp(View anchor) {
        PopupWindow popup = createWindow();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The content has not been laid out yet, so it is measured without limits to get its
        // natural height. For example, with the anchor's top at y = 800 and a menu 300 px high,
        // the menu is placed at y = 500, so its bottom meets the anchor's top.
        popup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
                location[1] - popup.getContentView().getMeasuredHeight());
    }

    /**
     * Closes only the window built most recently, since each createWindow overwrites the field.
     */
    private void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }

    private PopupWindow createWindow() {
        final String[] shown = items != null ? items : new String[]{
                context.getString(R.string.to_scan), context.getString(R.string.inviteCode_title)};
        ListView list = new ListView(context);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, shown));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(position);
                }
                // Uses the same items == null test that chose the default labels, so the
                // callback's positions line up with them: 0 is scan and 1 is invitation code.
                if (items == null && callback != null) {
                    if (position == 0) {
                        callback.onScanSelected();
                    } else {
                        callback.onInvitationSelected();
                    }
                }
            }
        });
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, here a transparent colour, is what lets outside touches and the
        // back key dismiss the popup on older platform versions.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        return window;
    }
}
