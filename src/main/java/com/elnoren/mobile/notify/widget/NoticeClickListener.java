/*
 * Opens NoticeBodyActivity for the tapped notice, passing its id and origin markers chosen by the
 * notice tag.
 */
package com.elnoren.mobile.notify.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.chat.ui.CourseChatActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.notify.ui.NoticeBodyActivity;

class NoticeClickListener implements View.OnClickListener {
    final TopicAttachmentView owner;
    final NoticeInfo notice;

    NoticeClickListener(TopicAttachmentView owner, NoticeInfo notice) {
        this.owner = owner;
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getContext(), NoticeBodyActivity.class);
        intent.putExtra("noticeId", notice.getId());
        // The tag decides EXTRA_FROM: topicDiscuss gets TYPE_25, homework gets TYPE_24, and any
        // other tag sends no EXTRA_FROM.
        if ("topicDiscuss".equals(notice.getTag())) {
            intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_25);
        } else if ("homework".equals(notice.getTag())) {
            intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_24);
            // The class id comes from the static CourseChatActivity.courseInfo and is added only
            // when the hosting context is a CourseChatActivity.
            if (owner.getContext() instanceof CourseChatActivity) {
                CourseChatActivity courseChatActivity = (CourseChatActivity) owner.getContext();
                intent.putExtra("clazzId", CourseChatActivity.courseInfo.classid);
            }
        }
        // EXTRA_FROM2 is TYPE_21 for every notice.
        intent.putExtra(FromConstants.EXTRA_FROM2, FromConstants.TYPE_21);
        owner.getContext().startActivity(intent);
    }
}
