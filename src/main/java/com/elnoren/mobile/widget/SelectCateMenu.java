/*
 * A horizontally scrolling strip, without a scrollbar, of catalogue labels held in one
 * LinearLayout. addCata appends a label whose tag carries the catalogue id, and markSelected
 * colours the chosen label and greys the rest. A tap runs markSelected and then passes the tapped
 * label's tag to the listener. The first label added starts marked but reports nothing, so the
 * listener hears only of taps.
 */
package com.elnoren.mobile.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.rss.RssCataInfo;

/**
 * A scrolling row of catalogues; tapping one selects it and tells the listener its id.
 */
public class SelectCateMenu extends HorizontalScrollView implements View.OnClickListener {

    public interface CateSelectListener {
        void onCateSelected(String cateId);
    }

    private final LinearLayout container;
    private CateSelectListener mCallback;

    public SelectCateMenu(Context context) {
        this(context, null);
    }

    public SelectCateMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The container wraps its width so the strip can grow past the screen and scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setmCallback(CateSelectListener callback) {
        this.mCallback = callback;
    }

    public void addCata(RssCataInfo cata) {
        TextView item = new TextView(getContext());
        // 12 dp of side padding in pixels, e.g. 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, 0, padding, 0);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setText(cata.getCataName());
        item.setTag(cata.getCataId());
        item.setOnClickListener(this);
        container.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Only the first label is marked on adding, so later additions keep the current selection.
        if (container.getChildCount() == 1) {
            markSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        markSelected(v);
        if (mCallback != null) {
            mCallback.onCateSelected((String) v.getTag());
        }
    }

    private void markSelected(View selected) {
        // Casts each child to TextView, so anything added through getContainer must be one.
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView child = (TextView) container.getChildAt(i);
            child.setTextColor(child == selected ? Color.rgb(0x0e, 0x6f, 0xe7) : Color.DKGRAY);
        }
    }
}
