/*
 * Header view for the shared-note list that inflates its layout into itself and keeps a public
 * reference to the count text view.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 分享笔记列表headerview
 */
public class ShareHeaderView extends LinearLayout {
    public TextView countView;

    public ShareHeaderView(Context context) {
        super(context);
        initView();
    }

    public ShareHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * Both constructors call this; the count view starts GONE and stays hidden until outside code
     * makes it visible.
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_note_share_header, this);
        countView = (TextView) findViewById(R.id.tv_num_count);
        countView.setVisibility(GONE);
    }

}
