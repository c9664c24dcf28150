/*
 * Completes a note card's thumbnail after layout. NoteAttachmentView posts it to the text view
 * when title and text are both visible, so it runs once the text's lines are known. It hides the
 * thumbnail for an empty URL, and otherwise loads the URL with a default placeholder image.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

class ThumbUpdater implements  Runnable {
    final NoteAttachmentView owner;
    final String url;
    ThumbUpdater(NoteAttachmentView attachmentView, String url) {
        this.owner=attachmentView;
        this.url=url;
    }

    @Override
    public void run() {
        if(StringUtils3.isEmpty(url)) {
            owner.thumbView.setVisibility(View.GONE);
        }else {
            // Text wrapped to exactly two lines forces a 60dp square thumbnail; any other line
            // count leaves the current layout params unchanged.
            if(owner.contentView.getLineCount() == 2) {
                ViewGroup.LayoutParams layoutParams = owner.thumbView.getLayoutParams();
                layoutParams.width = DisplayUtils.dpToPx(owner.context, 60.0F);
                layoutParams.height = DisplayUtils.dpToPx(owner.context, 60.0F);
                owner.thumbView.setLayoutParams(layoutParams);
            }
            CommonUtils2.loadGlideImage(owner.context, url, owner.thumbView, R.drawable.bg_img_default_att_header);
            owner.thumbView.setVisibility(View.VISIBLE);
        }
    }
}
