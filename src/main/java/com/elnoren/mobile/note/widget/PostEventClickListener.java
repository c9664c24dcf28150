/*
 * On click, posts a NoteBookContext to the default EventBus, carrying the row's context and a null
 * second argument; its subscribers do the handling.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

import com.elnoren.mobile.note.model.NoteBookContext;

import org.greenrobot.eventbus.EventBus;

class PostEventClickListener implements View.OnClickListener {

    final NoteItem item;

    PostEventClickListener(NoteItem noteItem) {

        this.item = noteItem;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new NoteBookContext(item.getContext(), null));
    }
}
