/*
 * Removes one picked image from the add-reminder screen. It takes the image at the fixed position
 * out of the activity's images list, hands the list back to rvImages and refreshes it, then closes
 * the popup.
 */
package com.elnoren.reminder.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 事件监听器
 */
class RemindDeleteClickListener implements View.OnClickListener {
    final AddRemindActivity activity;
    final int position; // 待删除项在列表中的位置
    final PopupWindow popup; // 弹出窗口

    RemindDeleteClickListener(AddRemindActivity activity, int position, PopupWindow popup) {
        this.activity = activity;
        this.position = position;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // 删除选中项
        activity.images.remove(position);
        activity.rvImages.setImages(activity.images);
        activity.rvImages.notifyDataSetChanged();
        popup.dismiss();
    }
}
