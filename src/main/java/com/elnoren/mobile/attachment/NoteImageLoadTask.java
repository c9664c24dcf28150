/*
 * Finishes the thumbnail for a note row whose title and content are both visible.
 * NoteAttachmentView posts it to the content view so it runs after layout. An empty URL hides the
 * thumbnail. Otherwise the thumbnail shrinks to a 60dp square when the content wraps to exactly
 * two lines, and the image is loaded through Glide with the default header placeholder.
 */
package com.elnoren.mobile.attachment;

import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

/* package */ class NoteImageLoadTask implements Runnable {
    final NoteAttachmentView noteView;
    final String imageUrl;

    /* package */ NoteImageLoadTask(NoteAttachmentView noteView, String imageUrl) {
        this.noteView = noteView;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        if (StringUtils3.isEmpty(imageUrl)) {
            noteView.thumbnail.setVisibility(View.GONE);
        } else {
            // The line count is only meaningful after layout, which is why this runs from a post.
            // Any count other than 2 leaves the thumbnail's current size in place.
            if (noteView.contentView.getLineCount() == 2) {
                // The existing params object is edited in place and then set again, so that the
                // view requests a new layout with the 60dp size.
                ViewGroup.LayoutParams params = noteView.thumbnail.getLayoutParams();
                params.width = DisplayUtils.dp2px(noteView.context, 60);
                params.height = DisplayUtils.dp2px(noteView.context, 60);
                noteView.thumbnail.setLayoutParams(params);
            }

            CommonUtils2.loadGlideImage(noteView.context, imageUrl, noteView.thumbnail, R.drawable.bg_img_default_att_header);
            noteView.thumbnail.setVisibility(View.VISIBLE);
        }
    }
}
