/*
 * Vertical header that shows one ForwardOption's icon and label, styled like the forward list
 * rows: an unavailable option gets its disabled icon and grey text. setData stores the option, and
 * getOption and getForwardOption return it afterwards. Both return null until setData has run.
 */
package com.elnoren.mobile.forward;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ForwardOptionHeaderView extends LinearLayout {

    private Context context;
    private View headerView;
    private ImageButton iconButton;
    private TextView labelView;
    private ForwardOption option;

    public ForwardOptionHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public ForwardOptionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        setOrientation(LinearLayout.VERTICAL);

        this.context = context;

        // Inflated without a parent and then added, so layout attributes on the XML root are not
        // applied.
        headerView = LayoutInflater.from(context).inflate(R.layout.item_forward_header, null);
        addView(headerView);

        iconButton = headerView.findViewById(R.id.btn_icon);
        labelView = headerView.findViewById(R.id.tv_label);
    }

    public void setData(ForwardOption option) {

        this.option = option;

        // Icon and text color both depend on isAvailable, so they always agree.
        if (option.isAvailable()) {
            iconButton.setImageResource(ResourceHelper.getDrawableId(context, option.getIcon()));
        } else {
            iconButton.setImageResource(ResourceHelper.getDrawableId(context, option.getDisabledIcon()));
        }

        labelView.setText(option.getOption());
        if (option.isAvailable()) {
            labelView.setTextColor(Color.parseColor("#3A3A39"));
        } else {
            labelView.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Returns null when no option has been set yet instead of throwing.
     */
    public String getOption() {
        return option == null ? null : option.getOption();
    }

    public ForwardOption getForwardOption() {
        return option;
    }
}
