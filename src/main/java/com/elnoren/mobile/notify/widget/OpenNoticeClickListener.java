/*
 * Opens the list of users who praised a notice when the bound view is tapped.
 */
package com.elnoren.mobile.notify.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.notify.ui.NoticePraiseUserFragment;

class OpenNoticeClickListener implements View.OnClickListener {
    final NoticeBodyView outer;
    final NoticeInfo notice;

    OpenNoticeClickListener(NoticeBodyView noticeBodyView,
                            NoticeInfo noticeInfo) {
        outer = noticeBodyView;
        notice = noticeInfo;
    }

    @Override
    public void onClick(View view) {
        // Only a BaseActivity3 host can start the fragment; in any other context the tap does
        // nothing.
        if (outer.context instanceof BaseActivity3) {
            Intent intent = new Intent(outer.context,
                    NoticePraiseUserFragment.class);
            // The id and praise count are read from the notice captured at construction, not
            // refreshed at tap time.
            intent.putExtra("noticeId", notice.getId());
            intent.putExtra("praiseCount", notice.getPraise_count());
            ((BaseActivity3) outer.context).startFragment(intent);
        }
    }
}
