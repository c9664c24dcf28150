package com.elnoren.reminder.activity;

import android.view.Gravity;
import android.view.View;

import com.elnoren.reminder.view.ImageLongClickPopup;

/**
 * 长按监听器
 */
class ImgDetailLongClickListener implements View.OnLongClickListener {
    final ImgDetailGalleryActivity.ImgDetailPagerAdapter holder;
    final int position;

    ImgDetailLongClickListener(ImgDetailGalleryActivity.ImgDetailPagerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    // 显示长按弹出框
    @Override
    public boolean onLongClick(View view) {
        // A new popup replaces viewHelper on every long press. The labels here must line up with
        // the btn_up and btn_down handlers.
        holder.activity.viewHelper = new ImageLongClickPopup(holder.activity, new ImgDetailPopupClickListener(this), "转发", "保存到相册");
        holder.activity.viewHelper.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Returning true consumes the long press so the click handling does not run after it.
        return true;
    }
}
