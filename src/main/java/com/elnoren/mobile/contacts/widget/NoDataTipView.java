/*
 * An empty-state view that inflates a layout containing a tip text and an arrow into itself, and
 * lets callers change the text and show or hide the arrow. Both constructors inflate immediately,
 * so the two child references are ready once the view is built.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.wenhuatongchuan.R;

public class NoDataTipView extends LinearLayout {

    private TextView tipView;
    private TextView arrowView;

    public NoDataTipView(Context context) {
        super(context);
        initView();
    }

    public NoDataTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_tip,this);

        arrowView = (TextView) AndroidUtils.findView(this, R.id.view_arrow);
        tipView = (TextView) AndroidUtils.findView(this, R.id.tv_no_data_tip);
    }

    public void setTipText(String tip) {
        tipView.setText(tip);
    }

    public void showArrow() {
        arrowView.setVisibility(View.VISIBLE);

    }

    /**
     * GONE rather than INVISIBLE, so the arrow gives up its space in the layout.
     */
    public void hideArrow() {
        arrowView.setVisibility(View.GONE);
    }
}
