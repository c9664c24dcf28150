/*
 * A ListView that caps its measured height at maxHeight, which defaults to 360dp converted to
 * pixels and can be replaced through setMaxHeight. onMeasure rewrites the incoming height spec,
 * keeping its original mode, before handing it to ListView's own measuring.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

import com.elnoren.core.util.DisplayUtil;

public class MaxHeightListView extends ListView {

    private int maxHeight;

    public MaxHeightListView(Context context) {
        super(context);
        initMaxHeight();
    }

    public MaxHeightListView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        initMaxHeight();
    }

    private void initMaxHeight() {
        maxHeight = DisplayUtil.dpToPx(getContext(),360);
    }

    /**
     * The value is in pixels, because onMeasure compares it directly with the spec size; it takes
     * effect on the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * All three measure modes get the same clamp, so the size passed on is min(heightSize,
     * maxHeight) whatever the mode. For example, with maxHeight at 1080px an AT_MOST spec of
     * 1600px becomes AT_MOST 1080px, and the list can wrap its rows up to that bound. An 800px
     * spec passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        Log.d("MaxHeightListView", "onMeasure heightSize is " + heightSize + " | mMaxHeight is " + maxHeight);
        if (heightMode == MeasureSpec.EXACTLY) {
            Log.d("MaxHeightListView", "heightMode == View.MeasureSpec.EXACTLY");
            if (heightSize > maxHeight) {
                heightSize = maxHeight;
            }
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            Log.d("MaxHeightListView", "heightMode == View.MeasureSpec.UNSPECIFIED");
            if (heightSize > maxHeight) {
                heightSize = maxHeight;
            }
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            Log.d("MaxHeightListView", "heightMode == View.MeasureSpec.AT_MOST");
            if (heightSize > maxHeight) {
                heightSize = maxHeight;
            }
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
