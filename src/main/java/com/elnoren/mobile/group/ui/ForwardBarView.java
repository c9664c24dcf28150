/*
 * Vertical LinearLayout that inflates the item_forward_bar layout as its only child and lets
 * callers set that row's button image and label text. Both constructors run init, so a bar built
 * in code and one built from XML end up with the same child views ready before any setter is
 * called.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 转发条
 */
public class ForwardBarView extends LinearLayout {
    private Context context;
    private View root;
    private Button iconButton;
    private TextView labelView;

    public ForwardBarView(Context context) {
        super(context);
        init(context);
    }

    public ForwardBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);

        this.context = context;
        root = LayoutInflater.from(context).inflate(R.layout.item_forward_bar, null);
        addView(root);

        iconButton = (Button) root.findViewById(R.id.btnIcon);
        labelView = (TextView) root.findViewById(R.id.tvLabel);
    }

    public void setIconAndLabel(int drawableRes, String label) {
        // The drawable becomes the button's background, not a compound icon.
        iconButton.setBackgroundResource(drawableRes);
        labelView.setText(label);
    }
}
