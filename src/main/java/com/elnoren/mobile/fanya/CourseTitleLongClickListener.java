/*
 * A long press on the source line calls the host's longClickListener when one is set. It returns
 * true in every case, which consumes the press so no click follows.
 */
package com.elnoren.mobile.fanya;

import android.view.View;

class CourseTitleLongClickListener implements View.OnLongClickListener {
    final CourseAttachmentView host;

    CourseTitleLongClickListener(CourseAttachmentView host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View arg0) {
        if (host.longClickListener != null) {
            host.longClickListener.onLongClick();
        }

        return true;
    }
}
