/*
 * Attached to the praise area by the view holder; forwards a click to the holder's note listener
 * with the item bound at click time.
 */
package com.elnoren.mobile.login.personalInfo;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final DynamicDataViewHolder holder;

    ActionClickListener(DynamicDataViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.noteListener != null) {
            holder.noteListener.onDynamicSelected(holder.dynamicInfo);
        }
    }
}
