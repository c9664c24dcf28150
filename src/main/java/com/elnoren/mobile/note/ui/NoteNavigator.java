package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.CreateTopicActivity;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.util.PrefsUtils;
import com.gartetor.common.JsonParser;

/**
 * Opens the note editor, the notebook picker and the group topic editor, and resolves a recent
 * forward target (a notebook or a group) for the editors.
 */
public class NoteNavigator {
    /**
     * Told the target of a recent forward, or that it no longer exists (success false).
     */
    public interface ForwardCallback {
        void onForwardResult(NoteBook noteBook, boolean success);

        void onForwardResult(Group group, boolean success);
    }

    /**
     * Resolves the recent target history for an editor. From the note editor (inNoteEditor), a
     * notebook is just handed back and a group opens the group's topic editor; from the topic
     * editor, a notebook opens the note editor in it and a group is just handed back.
     */
    public static void forwardHistory(Activity activity, ForwardHistory history, ForwardCallback callback, boolean inNoteEditor) {
        if (history.getTargetType() == 1) {
            Group group = history.getGroup() != null ? history.getGroup()
                    : JsonParser.getInstance().fromJson(history.getJson(), Group.class);
            if (group != null && inNoteEditor) {
                startGroupTopic(activity, group);
            }
            callback.onForwardResult(group, group != null);
        } else {
            NoteBook noteBook = history.getNoteBook() != null ? history.getNoteBook()
                    : JsonParser.getInstance().fromJson(history.getJson(), NoteBook.class);
            // The root (cid "-1") always exists; another notebook only while it is stored.
            boolean exists = noteBook != null && ("-1".equals(noteBook.getCid())
                    || NoteBookDao.getInstance(activity).getNoteBookByCid(noteBook.getCid()) != null);
            if (exists && !inNoteEditor) {
                startCreateNote(activity, noteBook);
            }
            callback.onForwardResult(noteBook, exists);
        }
    }

    /**
     * Remembers the notebook the next note written from the dynamic feed goes to ("-1": the root).
     */
    public static void recordNewDynamicNoteBook(Context context, String noteBookCid) {
        PrefsUtils.putValue(context, DynamicListFragment.SP_NEW_DYNAMIC_NOTE_BOOK, noteBookCid);
    }

    public static void startCreateNote(Activity activity, NoteBook noteBook) {
        Intent intent = new Intent(activity, CreateNoteActivity.class);
        intent.putExtra("noteBook", noteBook);
        activity.startActivity(intent);
    }

    public static void startGroupTopic(Activity activity, Group group) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupInfo", group);
        bundle.putInt("from", FromConstants.TYPE_23);
        Intent intent = new Intent(activity, CreateTopicActivity.class);
        intent.putExtra("args", bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens the notebook picker with the notebook cid ("-1": the root) marked as the current one;
     * the picked notebook comes back as "selectedNotebooks".
     */
    public static void startNoteBookSelector(Activity activity, String noteBookCid) {
        Intent intent = new Intent(activity, NoteBookSelectorActivity.class);
        if (!TextUtils.isEmpty(noteBookCid)) {
            intent.putExtra("curNoteBookCid", noteBookCid);
        }
        activity.startActivityForResult(intent, CreateNoteFragment.REQUEST_SELECT_NOTEBOOK);
    }

    public static void startNoteBookSelectorRoot(Activity activity) {
        startNoteBookSelector(activity, "-1");
    }
}
