/*
 * Handles a tap inside the image gallery's long-press popup, reaching the activity and the page
 * position through the long-click listener that created it.
 */
package com.elnoren.reminder.activity;

import android.view.View;

import com.elnoren.reminder.R;

/**
 * 点击监听器
 */
class ImgDetailPopupClickListener implements View.OnClickListener {
    final ImgDetailLongClickListener holder;

    ImgDetailPopupClickListener(ImgDetailLongClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // btn_up saves and btn_down shares the image at that position; the popup is dismissed
        // after any tap.
        if (id == R.id.btn_up) {
            holder.holder.activity.saveImage(holder.position);
        } else if (id == R.id.btn_down) {
            holder.holder.activity.shareImage(holder.position);
        }
        if (holder.holder.activity.viewHelper != null) {
            holder.holder.activity.viewHelper.dismiss();
        }
    }
}
