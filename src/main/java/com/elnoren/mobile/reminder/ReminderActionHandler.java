/*
 * Implements the reminder module's callbacks by turning each requested action into navigation in
 * this app. Attachment JSON is parsed into an Attachment and dispatched on its type to the topic,
 * note or notice screen. A reminder is wrapped as forward source data, live data is checked by
 * parsing before the raw string is passed on, and a shared image path goes to the chat share
 * helper. Each private helper returns without starting anything when its attachment part is null.
 */
package com.elnoren.mobile.reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.chat.util.ChatShareHelper;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.AttTopic;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ui.GroupTopicLauncher;
import com.elnoren.mobile.live.LiveLauncher;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.note.AttNote;
import com.elnoren.mobile.note.ui.ShowNoteActivity;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.notify.ui.NoticeBodyActivity;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.callback.ReminderCallback;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;

public class ReminderActionHandler implements ReminderCallback {
    @Override
    public void openAttachment(Context context, String data) {
        // Empty input, or a parse result of null below, ends here, so unreadable data opens no
        // screen.
        if (StringUtils3.isEmpty(data)) {
            return;
        }
        Attachment att = JsonParser.getInstance().fromJson(data, Attachment.class);
        if (att == null) {
            return;
        }
        // Only types 1, 2 and 8 are handled; every other type falls through the switch and does
        // nothing.
        switch (att.getAttachmentType()) {
            case 1:
                openTopic(context, att.getAtt_topic());
                break;
            case 2:
                openNote(context, att.getAtt_note());
                break;
            case 8:
                openNotice(context, att.getAtt_notice());
                break;
        }
    }

    @Override
    public void openRemind(Context context, RemindBean remind) {
        SourceData sourceData = new SourceData();
        // Source type 27 is paired with the reminder set below before the forward flow starts.
        sourceData.setSourceType(27);
        sourceData.setReminder(remind);
        ForwardAttachments.launchForward(context, sourceData);
    }

    @Override
    public void openLive(Context context, String data) {
        // The parsed object only gates the launch; LiveLauncher receives the original JSON string,
        // not this LiveParams instance.
        LiveParams live = JsonParser.getInstance().fromJson(data, LiveParams.class);
        if (live != null) {
            LiveLauncher.launch(context, data, null);
        }
    }

    @Override
    public void openSharedImage(Context context, String path) {
        ChatShareHelper.shareImageByPath(context, path);
    }

    private void openNotice(Context mContext, NoticeInfo noticeInfo) {
        if (noticeInfo == null) {
            return;
        }
        Intent intent = new Intent(mContext, NoticeBodyActivity.class);
        Bundle bundle = new Bundle();
        // The notice screen receives only the notice id, under the key noticeId.
        bundle.putInt("noticeId", noticeInfo.getId());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private void openNote(Context mContext, AttNote attNote) {
        if (attNote == null) {
            return;
        }
        Intent intent = new Intent(mContext, ShowNoteActivity.class);
        // Three extras identify the note: its notebook id, the notebook name and the note's own
        // id.
        intent.putExtra("notebookCid", attNote.getNoteBookCid());
        intent.putExtra("notebookName", attNote.getNoteBookName());
        intent.putExtra("noteId", attNote.getCid());
        mContext.startActivity(intent);
    }

    private void openTopic(Context mContext, AttTopic attTopic) {
        if (attTopic == null || attTopic.getAtt_group() == null) {
            return;
        }
        int topicId = attTopic.getId();
        // A topic whose group is null has already returned above, so the group id is safe to read.
        GroupTopicLauncher.startTopicBody(mContext, attTopic.getAtt_group().getId(), "", "", topicId);
    }
}
