/*
 * A RelativeLayout that inflates header_my_download once, during construction, and adds it as a
 * full-width, wrap-height child. It offers no methods to change the header afterwards.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elnoren.mobile.wenhuatongchuan.R;

public class MyDownloadHeaderView extends RelativeLayout {
    private View headerView;
    private Context context;

    public MyDownloadHeaderView(Context context) {
        this(context, null);
    }

    public MyDownloadHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDownloadHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    private void initView() {
        // With a null parent, the size attributes on the layout's root are not applied, so
        // explicit params are passed to addView.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_my_download, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(headerView, layoutParams);
    }
}
