/*
 * Title bar that inflates a shared layout into itself on construction. It exposes the left button,
 * title and right buttons as public fields and sets the left button's click handler to
 * BackClickListener.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetor.core.R;

public class TitleBarView extends LinearLayout {

    public Button leftButton;
    public TextView titleView;

    private LinearLayout rightLayout;
    public Button rightButton2;
    public Button rightButton;

    /**
     * Ids come from three different R classes, and the inflated layout must contain each one;
     * btnLeft is needed at once by initView.
     */
    private void bindViews() {
        leftButton = (Button) findViewById(R.id.btnLeft);
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        rightLayout = (LinearLayout) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.llRight);
        rightButton2 = (Button) findViewById(R.id.btnRight2);
        rightButton = (Button) findViewById(R.id.btnRight);
    }

    public TitleBarView(Context context) {
        super(context);
        initView();
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.common_title_bar_4, this);
        // Binding must follow inflation, because findViewById searches only this view's inflated
        // children.
        bindViews();
        leftButton.setOnClickListener(new BackClickListener(this));
    }

}
