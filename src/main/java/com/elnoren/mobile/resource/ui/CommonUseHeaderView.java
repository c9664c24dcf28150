/*
 * A RelativeLayout that inflates the header_common_use layout once, during construction, and adds
 * it as a full-width, wrap-height child. show and hide change the visibility of that inflated
 * child only, so the wrapper view itself stays in its parent.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elnoren.mobile.wenhuatongchuan.R;

public class CommonUseHeaderView extends RelativeLayout {
    private View headerView;
    private Context context;

    public CommonUseHeaderView(Context context) {
        this(context, null);
    }

    public CommonUseHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonUseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    private void initView() {
        // With a null parent, the size attributes on the layout's root are not applied, so the
        // params built on the next line decide the header's size.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_common_use, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(headerView, layoutParams);
    }

    public void show() {
        headerView.setVisibility(VISIBLE);
    }

    public void hide() {
        headerView.setVisibility(GONE);
    }
}
