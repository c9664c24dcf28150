package com.elnoren.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elnoren.widget.SelectBar;

/**
 * The select bar of com.elnoren.widget, with the click listener under the names the open course
 * screens use.
 */
public class SelectBar4OpenCourse extends SelectBar {

    public interface SelectedViewOnClickListener {
        void OnClick(View view);

        void onEnd();
    }

    public SelectBar4OpenCourse(Context context) {
        super(context);
    }

    public SelectBar4OpenCourse(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the selection to the item, sliding. */
    public void selectItem(int index) {
        changeSelectedView(index);
    }

    public void setSelectedViewOnClickListener(final SelectedViewOnClickListener listener) {
        setSelectedViewOnClickListener(new SelectBar.SelectedViewOnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnClick(view);
            }

            @Override
            public void moveAnimationOver() {
                listener.onEnd();
            }
        });
    }
}
