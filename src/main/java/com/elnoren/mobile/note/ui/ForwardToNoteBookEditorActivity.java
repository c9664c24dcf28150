/*
 * Reuses the group-forwarding editor to forward a whole notebook rather than a chat item. onCreate
 * reads the notebook and its uuid from the arguments, keys the uuid by the notebook's cid in a
 * serializable map, and closes the screen if either cannot be had. When the user sends,
 * forwardToGroup builds the forward bundle from the editor and passes it with the notebook and
 * that uuid to a NoteForwarder. The shared forwardCallback is set as the forwarder's listener.
 */
package com.elnoren.mobile.note.ui;

import android.os.Bundle;

import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.group.ui.ForwardToGroupEditorActivity;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteForwarder;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.document.SerializedMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转发到笔记本
 */
public class ForwardToNoteBookEditorActivity extends ForwardToGroupEditorActivity {

    /**
     * Parcelable read from the "noteBook" argument; it stays null when the screen has no
     * arguments.
     */
    private NoteBook noteBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (arguments != null) {
            noteBook = arguments.getParcelable("noteBook");
            String uuid = arguments.getString("uuid");
            if (noteBook != null && uuid != null) {
                Map<String, String> uuidMap = new HashMap<>();
                // The map holds a single entry, keyed by the notebook's cid, so forwardToGroup can
                // get the uuid back with the same key.
                uuidMap.put(noteBook.getCid(), uuid);
                this.uuidMap = new SerializedMap<>(uuidMap);
            }
            // uuidMap stays as it was unless both values were present, so the screen finishes when
            // the notebook or a usable uuid map is missing.
            if (noteBook == null || this.uuidMap == null) {
                finish();
            }
        }
    }

    @Override
    protected boolean hasInvalidArgs() {
        // Always reports valid arguments; this screen does its own checks in onCreate.
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView.setText("转发笔记");
    }

    @Override
    protected void forwardToGroup() {
        Bundle bundle = buildForwardBundle();
        // A null bundle means nothing was built to forward, so no forwarder is created.
        if (bundle == null) {
            return;
        }
        NoteForwarder forwarder = new NoteForwarder(this, bundle);
        forwarder.setListener(forwardCallback);
        String uuid = (String) uuidMap.getMap().get(noteBook.getCid());
        forwarder.forwardNoteBook(noteBook, uuid);
    }

    @Override
    protected List<ChatItem> buildToolbarItems() {
        // The toolbar offers note, my, Q&A and live attachment entries, in that order.
        List<ChatItem> toolbarItems = new ArrayList<>();
        toolbarItems.add(new ChatItem(R.string.attach_note, R.drawable
                .item_chat_note));
        toolbarItems.add(new ChatItem(R.string.attach_my, R.drawable
                .item_chat_my));
        toolbarItems.add(new ChatItem(R.string.attach_qa, R.drawable
                .item_chat_qa));
        toolbarItems.add(new ChatItem(R.string.attach_live, R.drawable
                .item_chat_live));
        return toolbarItems;
    }
}
