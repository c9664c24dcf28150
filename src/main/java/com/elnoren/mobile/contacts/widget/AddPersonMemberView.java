/*
 * A compound row that inflates a fixed layout into itself. Its label, icon, divider line and
 * add-member child views are public fields, so callers can style them or attach listeners. Both
 * constructors run initView, so every child reference is set before any caller can reach it, and
 * setLabel only writes text into the label view.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

public class AddPersonMemberView extends LinearLayout {

    public TextView labelView;
    public View lineView;
    public View addMemberView;
    public ImageView iconView;

    public AddPersonMemberView(Context context)
    {
        super(context);
        initView();
    }

    public AddPersonMemberView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    /**
     * Using this view as the inflation root attaches the layout's children directly to this
     * LinearLayout, which is why the lookups that follow can find them. The divider starts GONE on
     * every instance.
     */
    protected void initView(){


        LayoutInflater.from(getContext()).inflate(R.layout.item_add_person_member, this);
        addMemberView = findViewById(R.id.add_member);
        labelView = (TextView) findViewById(R.id.tv_label);
        lineView = findViewById(R.id.v_line_next);
        iconView = (ImageView) findViewById(com.elnoren.email.R.id.iv_icon);

        lineView.setVisibility(View.GONE);
    }

    public void setLabel(String label){
        labelView.setText(label);
    }

}
