/*
 * Hides the activity's live header view when run, for use as a posted or delayed task.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class HideTipRunnable implements Runnable
{
    final LiveListCallback holder;

    HideTipRunnable(LiveListCallback holder)
    {
        this.holder = holder;
    }

    @Override
    public void run()
    {
        holder.activity.liveHeader.itemView.setVisibility(View.GONE);
    }
}
