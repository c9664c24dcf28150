/*
 * Builds a vertical column of TextView buttons from parallel id and label arrays and shows it in a
 * full-width, white PopupWindow. One wrapper listener receives every click: a tv_cancel click
 * dismisses the popup, and any other click goes to the caller's listener if one was given.
 */
package com.elnoren.email.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup of buttons, one a row; the clicks go to one listener, but tv_cancel just closes it.
 */
public class ButtonPopup extends PopupWindow {

    public ButtonPopup(Context context, final View.OnClickListener listener, int[] ids, String[] labels) {
        super(context);
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the module's R.id.tv_cancel, so a subclass gets a closing row
                // just by including that id.
                if (v.getId() == com.elnoren.email.R.id.tv_cancel) {
                    dismiss();
                } else if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Padding is 14dp in pixels, truncated to int: at density 2.0 it is 28px.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        // labels must be at least as long as ids, or labels[i] throws.
        for (int i = 0; i < ids.length; i++) {
            TextView button = new TextView(context);
            button.setId(ids[i]);
            button.setText(labels[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            button.setOnClickListener(clicks);
            content.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take the back key; with outside touch and a background set, a
        // tap outside closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
