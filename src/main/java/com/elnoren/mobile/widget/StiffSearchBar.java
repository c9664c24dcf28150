/*
 * Shows a search bar with hint text only and no input field. Every constructor chains to the
 * three-argument one, which inflates view_stiff_search_bar into this layout, paints it opaque
 * white and keeps the hint TextView that setHint writes to.
 */
package com.elnoren.mobile.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 不带输入框的搜索bar，只显示提示文字
 */

public class StiffSearchBar extends RelativeLayout {

    private TextView hintView;

    public StiffSearchBar(Context context) {
        this(context, null);
    }

    public StiffSearchBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StiffSearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this as the root attaches the layout's views here, which is why findViewById
     * can look up the hint view right afterwards.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_stiff_search_bar, this);
        setBackgroundColor(0xffffffff);
        // The id comes from com.elnoren.email.R. The inflated layout must contain a view with
        // that id, otherwise hintView is null.
        hintView = (TextView) findViewById(com.elnoren.email.R.id.tv_hint);
    }

    public void setHint(String hint) {
        hintView.setText(hint);
    }
}
