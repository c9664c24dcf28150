package com.elnoren.mobile.note.widget;

import android.content.Context;

import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.note.NoteInfo;

/**
 * A row of a shared-note list: the note shown the way the dynamic feed shows a note item.
 */
public class NoteInfoItemView extends DynamicShareItemView {

    public NoteInfoItemView(Context context) {
        super(context);
    }

    public void setNoteInfo(NoteInfo noteInfo) {
        DynamicDataInfo info = new DynamicDataInfo();
        info.setType(2);
        info.setNote(noteInfo);
        setDynamicDataInfo(info);
    }
}
