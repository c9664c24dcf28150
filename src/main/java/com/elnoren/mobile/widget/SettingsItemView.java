/*
 * Builds one settings row in code: a title TextView with weight 1 that takes the free width,
 * followed on the right by a grey value text, a Switch and a grey arrow, in that order. The value
 * text and the switch start hidden and the arrow shown. Callers pick the trailing part by passing
 * View visibility constants to the three visibility setters, and fill in the title, value, checked
 * state and switch listener through the other setters.
 */
package com.elnoren.mobile.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A row of the settings screen: a title, then on the right a value, a switch or an arrow.
 */
public class SettingsItemView extends LinearLayout {
    private final TextView titleView;
    private final TextView rightTitleView;
    private final Switch switchView;
    private final TextView arrowView;

    public SettingsItemView(Context context) {
        this(context, null);
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels: the full amount at the sides and half of it above and below, e.g. 32 px
        // and 16 px at density 2.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        // Keeps the row at least 48 dp tall even when its texts are short.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.BLACK);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        rightTitleView = new TextView(context);
        rightTitleView.setTextColor(Color.GRAY);
        // GONE rather than INVISIBLE, so a hidden part takes no room and the parts after it move
        // left.
        rightTitleView.setVisibility(GONE);
        addView(rightTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        switchView = new Switch(context);
        switchView.setVisibility(GONE);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrowView = new TextView(context);
        arrowView.setText("›");
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        arrowView.setTextColor(Color.GRAY);
        arrowView.setPadding(padding / 2, 0, 0, 0);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(int titleId) {
        // Takes a string resource id, not text.
        titleView.setText(titleId);
    }

    public void setRightTitle(String text) {
        rightTitleView.setText(text);
    }

    public void setRightTitleVisibility(int visibility) {
        rightTitleView.setVisibility(visibility);
    }

    public void setRightArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

    public void setSwitchVisibility(int visibility) {
        switchView.setVisibility(visibility);
    }

    public void setSwitchChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setSwitchCheckChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }
}
