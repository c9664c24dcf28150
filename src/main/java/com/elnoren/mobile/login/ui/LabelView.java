/*
 * Shows a list of groups as tappable labels that wrap into horizontal rows no wider than the
 * screen, optionally followed by a text input. setLabels rebuilds every child view, carrying the
 * input's text and focus across the rebuild. Each label's highlighted look comes from asking the
 * ItemOperateListener whether its index is selected. Widths are measured before views are
 * attached, so wrapping follows each label's natural size.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class LabelView extends LinearLayout {

    interface ItemOperateListener {
        void onLabelAdded(String text);

        void onLabelRemoved(String text);

        void onItemRemoved(int itemIndex);

        void onInputSubmit();

        boolean isItemSelected(int itemIndex);
    }

    /**
     * Measured once in the XML constructor, where getScreenWidth requires the context to be an
     * Activity; the one-argument constructor leaves this and itemMargin at zero.
     */
    private int screenWidth;
    private int itemMargin;
    private Context context;
    ItemOperateListener listener;
    EditText inputView;

    public LabelView(Context context) {
        super(context);
        this.context = context;
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        screenWidth = getScreenWidth();
        itemMargin = DisplayUtil.dpToPx(this.context, 5.0F);
    }

    /**
     * Lays the labels out in rows that wrap at the screen width and optionally appends the input field.
     */
    public void setLabels(List<PersonGroup> mList, boolean needInputView) {
        String inputValue = "";
        boolean requestFocus = false;
        // Before clearing, save the old input's text and focus so addInputView can restore both on
        // the new field.
        if (getChildCount() > 0) {
            inputValue = getEditTextVal();
            if (inputView != null) {
                requestFocus = inputView.isFocused();
            }
            removeAllViews();
        }
        int width = 0;
        boolean needCreateRow = true;
        LinearLayout rowLayout = null;
        LinearLayout.LayoutParams rawParams = null;
        for (int i = 0; i < mList.size(); i++) {
            if (needCreateRow) {
                rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rawParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rawParams.topMargin = 10;
            }
            String text = mList.get(i).getName();
            View labelItem = createLabelItem(i, text);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = itemMargin;
            // Running width of the current row: each label adds its left margin plus its measured
            // width.
            width = width + itemMargin + measureWidth(labelItem);
            // Wraps only when the row already holds a label, so a label wider than the screen
            // still gets a row of its own. With a 1080 px screen, 15 px margin and 300 px labels
            // the running width goes 315, 630, 945, 1260; 1260 + 15 exceeds 1080, so the fourth
            // label wraps.
            if (width + itemMargin > screenWidth && !needCreateRow) {
                addView(rowLayout, rawParams);

                width = 0;
                // The same index is retried on the next pass, which opens a new row and builds the
                // label again; the label just measured is discarded.
                i--;
                needCreateRow = true;
            } else {
                rowLayout.addView(labelItem, params);
                needCreateRow = false;
            }
        }
        // Adds the last, still unattached row; rowLayout stays null only for an empty list.
        if (rowLayout != null) {
            addView(rowLayout, rawParams);
        }
        if (needInputView) {
            addInputView(inputValue, requestFocus);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int inputMinWidth = 305;
            // width now holds the last row's used width, so the input joins that row when at least
            // 305 px remain; otherwise it gets its own row, spaced 15 px below the labels when
            // there are any.
            if (rowLayout != null && width + inputMinWidth <= screenWidth) {
                rowLayout.addView(inputView, params);
            } else {
                if (rowLayout != null) {
                    params.topMargin = 15;
                }
                addView(inputView, params);
            }
        }
    }

    @SuppressWarnings("ResourceType")
    private View createLabelItem(int index, String text) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(
                R.layout.labelitemview, null);
        boolean isItemSelected = false;
        if (listener != null) {
            isItemSelected = listener.isItemSelected(index);
        }
        if (isItemSelected) {
            view.setTextColor(Color.WHITE);
            view.setBackgroundResource(R.drawable.bg_rect_0099ff);
        } else {
            view.setTextColor(Color.parseColor("#666666"));
            view.setBackgroundResource(R.drawable.bg_rect_white);
        }
        view.setText(text);
        // The click listener gets the same index that was used for isItemSelected.
        view.setOnClickListener(new LabelClickListener(this, index));
        return view;
    }

    private void addInputView(String text, boolean requestFocus) {
        // A new EditText is inflated on each rebuild, so inputView always points to the field
        // currently shown.
        inputView = (EditText) LayoutInflater.from(context).inflate(
                R.layout.labelinputview, null);
        if (text != null) {
            inputView.setText(text);
            inputView.setSelection(text.length());
        }
        if (requestFocus) {
            inputView.requestFocus();
        }
        inputView.setOnKeyListener(new LabelKeyListener(this));
        inputView.setOnEditorActionListener(new LabelEditorListener(this));
        inputView.addTextChangedListener(new InputTextWatcher(this));
    }

    private int measureWidth(View view) {
        // UNSPECIFIED specs let an unattached view report the width its text wants.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(w, h);
        int width = view.getMeasuredWidth();

        return width;
    }

    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public String getEditTextVal() {
        return inputView != null ? inputView.getText().toString() : "";
    }

    public void setItemOperateListener(ItemOperateListener listener) {
        this.listener = listener;
    }

}
