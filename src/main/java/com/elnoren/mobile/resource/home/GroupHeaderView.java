/*
 * Compound header row that inflates item_group_header into itself and keeps handles to an icon
 * container, an icon, a text label and a count badge. Every constructor runs initViews, so the
 * handles are set before any setter is used; the setters then just forward to those child views.
 * The badge starts hidden, and setRedCount changes only its text, so a count appears only after
 * showRedCount.
 */
package com.elnoren.mobile.resource.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

public class GroupHeaderView extends RelativeLayout {
    private TextView redCountView;
    private TextView textView;
    private ImageView iconView;
    private View iconContainer;

    public GroupHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public GroupHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GroupHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true, the layout is added under this view and the call returns this
        // view, so the lookups below search its own children.
        View v = LayoutInflater.from(context).inflate(R.layout.item_group_header, this, true);
        iconContainer = v.findViewById(io.vov.vitamio.R.id.icon);
        iconView = (ImageView) v.findViewById(com.elnoren.email.R.id.iv_icon);
        textView = (TextView) v.findViewById(io.vov.vitamio.R.id.tv_text);
        redCountView = (TextView) v.findViewById(R.id.tv_red_count);
        redCountView.setVisibility(View.GONE);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void hideIconContainer() {
        iconContainer.setVisibility(View.GONE);
    }

    public void showIconContainer() {
        iconContainer.setVisibility(View.VISIBLE);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setRedCount(int count) {
        // The int is turned into text first, because TextView.setText(int) would read it as a
        // string resource id; count 3 shows "3".
        redCountView.setText("" + count);
    }

    public void hideRedCount() {
        redCountView.setVisibility(View.GONE);
    }

    public void showRedCount() {
        redCountView.setVisibility(View.VISIBLE);
    }
}
