/*
 * Opens the full-screen image gallery from a tapped image view, passing the local paths of all
 * images and the tapped index.
 */
package com.elnoren.reminder.activity;

import android.content.Intent;
import android.view.View;

import com.elnoren.reminder.R;
import com.elnoren.reminder.bean.AttImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件监听器
 */
class RemindDetailImageClickListener implements View.OnClickListener {
    final RemindDetailActivity activity;
    final List images;

    RemindDetailImageClickListener(RemindDetailActivity activity, List images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void onClick(View view) {
        // Each image view must carry its index as an Integer tag under the R.string.app_name key
        // before this listener runs.
        int clickPosition = (int) view.getTag(R.string.app_name);//点击的位置，在imageview上标签tag设置点击的位置
        ArrayList<String> imgUrls = null;
        // With a null or empty list, imgUrls stays null and the gallery gets no url list.
        if (images != null && images.size() > 0) {
            imgUrls = new ArrayList<String>();
            AttImage image;
            for(Object obj:images){
                image = (AttImage)obj;
                imgUrls.add(image.getLocalUrl());
            }
        }

        Intent intent = new Intent(activity, ImgDetailGalleryActivity.class);
        intent.putStringArrayListExtra("imgUrls", imgUrls);
        intent.putExtra("curPosition", clickPosition);
        activity.startActivity(intent);
    }
}
