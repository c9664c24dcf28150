/*
 * Reuses the note praise-user list for a notice: it loads pages from the notice praises URL and
 * puts the praise count in the title bar.
 */
package com.elnoren.mobile.notify.ui;

import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.note.ui.NotePraiseUserFragment;

public class NoticePraiseUserFragment extends NotePraiseUserFragment {
    private int noticeId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Read before calling super so noticeId is set before the superclass's onActivityCreated
        // runs; it is -1 when the argument is missing.
        noticeId = getArguments().getInt("noticeId", -1);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected String buildUrl(int pages, int pageSize) {
        // noticeId is turned into a string for the URL builder, so a missing id is sent as "-1".
        return ApiUrls.noticePraisesUrl(hostActivity, noticeId + "", pages, pageSize, 0);
    }

    @Override
    protected void showPraiseCount() {
        // Title is the praise count followed by fixed text.
        titleBar.tvTitle.setText(praiseCount + "人觉得这个通知很赞");
    }
}
