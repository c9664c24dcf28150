/*
 * Chronometer that always passes VISIBLE to the base class on window visibility changes, whatever
 * the real value, so its running state is never switched off by window visibility.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

public class VisibleChronometer extends Chronometer{


    public VisibleChronometer(final Context context, final AttributeSet attrs, final int defStyle){
        super(context, attrs, defStyle);
    }

    public VisibleChronometer(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }

    public VisibleChronometer(final Context context) {
        super(context);
    }

    /**
     * 始终按可见处理，使计时显示不受窗口可见性影响
     * @param visibility
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(View.VISIBLE);
    }
}
