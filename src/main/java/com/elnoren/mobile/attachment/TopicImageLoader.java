/*
 * Posted runnable that finishes the topic card's image once the content text has been laid out.
 */
package com.elnoren.mobile.attachment;

import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

class TopicImageLoader implements Runnable {

    final TopicAttachmentView2 owner;
    final String imageUrl;

    TopicImageLoader(TopicAttachmentView2 owner, String imageUrl) {
        this.owner = owner;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        // An empty or null URL hides the image instead of loading a placeholder.
        if (StringUtils3.isEmpty(imageUrl)) {
            owner.imageView.setVisibility(View.GONE);
        } else {
            // Content that wraps to exactly two lines shrinks the image to a 60 dp square; any
            // other line count keeps the image's current layout size.
            if (owner.contentView.getLineCount() == 2) {
                ViewGroup.LayoutParams params = owner.imageView.getLayoutParams();
                params.width = DisplayUtils.dpToPx(owner.getContext(), 60.0F);
                params.height = DisplayUtils.dpToPx(owner.getContext(), 60.0F);
                owner.imageView.setLayoutParams(params);
            }
            CommonUtils2.loadGlideImage(owner.getContext(), imageUrl, owner.imageView, R.drawable.bg_img_default_att_header);
            owner.imageView.setVisibility(View.VISIBLE);
        }
    }
}
