/*
 * Compound footer view that inflates one layout into itself. Its setters show or hide the whole
 * footer, an icon, a text label and one of two dividers. The icon and label setters use child
 * views looked up once in initViews, so they work right after construction.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.wenhuatongchuan.R;

public class CourseListFooter extends RelativeLayout {
    private View footerView;
    private View iconContainer;
    private GroupAvatar avatar;
    private TextView label;
    private Context context;

    public CourseListFooter(Context context) {
        this(context, null);
    }

    public CourseListFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initViews runs once however the view is created.
     */
    public CourseListFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent, which drops its root layout attributes, so it
        // is added with an explicit MATCH_PARENT width and WRAP_CONTENT height.
        footerView = LayoutInflater.from(context).inflate(R.layout.course_list_footer, null);
        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(footerView,params);

        iconContainer = footerView.findViewById(R.id.rl_icon);
        // This id comes from a different R class than its two siblings, but it is still searched
        // for inside the footer layout.
        avatar = (GroupAvatar) footerView.findViewById(com.elnoren.email.R.id.iv_icon);
        label = (TextView) footerView.findViewById(R.id.tv_label);
    }

    public void setIcon(int resId) {
        avatar.setImageResource(resId);
    }

    /**
     * Hides the icon's container rather than only the avatar, so with GONE the space it took is
     * released too.
     */
    public void hideIcon() {
        iconContainer.setVisibility(GONE);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setLabelTextColor(int color) {
        label.setTextColor(color);
    }

    public void showFooter() {
        footerView.setVisibility(View.VISIBLE);
    }

    public void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    /**
     * The two divider methods are opposites: each shows one of view_d8 and view_d1 and hides the
     * other. Both views are looked up again on every call.
     */
    public void showDividerD8() {
        footerView.findViewById(R.id.view_d8).setVisibility(VISIBLE);
        footerView.findViewById(R.id.view_d1).setVisibility(GONE);
    }

    public void showDividerD1() {
        footerView.findViewById(R.id.view_d8).setVisibility(GONE);
        footerView.findViewById(R.id.view_d1).setVisibility(VISIBLE);
    }
}
