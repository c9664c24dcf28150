/*
 * Holds the child views of an already inflated contact row and offers setters for its icon, label,
 * "to" text and click handling. It is not a View itself. Every lookup happens once in the
 * constructor, so root must contain each id searched for or the matching setter has no view to
 * work on.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.core.R;
import com.gartetor.widget.CircleImageView;

public class ContactItemView {
    private Context context;
    private View root;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private CircleImageView icon;
    private TextView labelView;
    private TextView toView;
    private TextView modifyView;

    public ContactItemView(Context context, View root) {
        this.context = context;
        this.root = root;

        leftLayout = (RelativeLayout) root.findViewById(R.id.rlLeft);
        rightLayout = (RelativeLayout) root.findViewById(R.id.rlRight);
        icon = (CircleImageView) root.findViewById(com.gartetor.bookstore.R.id.ivIcon);
        labelView = (TextView) root.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvLabTo);
        toView = (TextView) root.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvTo);
        modifyView = (TextView) root.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvModify);
    }

    public void setIcon(int iconRes) {
        icon.setImageResource(iconRes);
    }

    public void setLabelText(String text) {
        labelView.setText(text);
    }

    public void setToText(String text) {
        toView.setText(text);
    }

    public void setRowClickListener(View.OnClickListener listener) {
        // The same listener goes on both the left layout and the to text, so a tap on either fires
        // it.
        leftLayout.setOnClickListener(listener);
        toView.setOnClickListener(listener);
    }

    public void setModifyClickListener(View.OnClickListener clickListener) {
        modifyView.setOnClickListener(clickListener);
    }

    public void setModifyVisible(boolean visible) {
        // Hiding uses GONE, so the modify text also gives up its space in the layout rather than
        // leaving a gap.
        if (visible) {
            modifyView.setVisibility(View.VISIBLE);
        } else {
            modifyView.setVisibility(View.GONE);
        }
    }
}
