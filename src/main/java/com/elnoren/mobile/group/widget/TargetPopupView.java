package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge (a count, a dot or a short tip) drawn over the top right corner of a target view.
 * setTargetView puts the target and the badge in one FrameLayout, in the target's place.
 */
public class TargetPopupView extends TextView {

    public TargetPopupView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dp(8));
        setMinHeight(dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFF3B30);
        background.setCornerRadius(dp(8));
        setBackgroundDrawable(background);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        setLayoutParams(params);
        setVisibility(GONE);
    }

    /**
     * A target inside a FrameLayout gets the badge as a sibling; a target inside another ViewGroup
     * is replaced by a FrameLayout holding it and the badge; a target that is itself a ViewGroup
     * without a parent yet gets the badge as its last child.
     */
    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
        } else if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            // The container takes the target's place, its id included, so layout rules of the
            // target's siblings still find it.
            container.setId(target.getId());
            container.setLayoutParams(targetParams);
            target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(target);
            container.addView(this);
            parent.addView(container, index);
        } else if (target instanceof ViewGroup) {
            ((ViewGroup) target).addView(this);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
