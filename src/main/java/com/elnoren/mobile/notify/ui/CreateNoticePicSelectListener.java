/*
 * Adds an image chosen from the recent-image popup to CreateNoticeActivity, unless recentPicture
 * is null or the image limit is reached, in which case a toast states the limit.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.chat.ui.RecentImagePopup;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

class CreateNoticePicSelectListener implements RecentImagePopup.ImageSelectListener {
    final CreateNoticeActivity activity;

    CreateNoticePicSelectListener(CreateNoticeActivity createNoticeActivity) {
        this.activity = createNoticeActivity;
    }

    @Override
    public void onImageSelected(String path) {
        if (activity.recentPicture == null) {
            return;
        }
        // imageCount is static, shared by every instance of the activity; with maxImageCount 9 and
        // 9 images already added, the tenth is refused.
        if (CreateNoticeActivity.imageCount >= activity.maxImageCount) {
            String text = String.format(activity.getString(R.string.choose_pic_max_count), activity.maxImageCount);
            ToastUtils.showToast(activity, text);
        } else {
            activity.addImagePath(path);
        }
    }
}
