/*
 * Saves the note in two phases. doInBackground writes the note through the fragment's DAO and, for
 * a new note, records and forwards its notebook. onPostExecute then caches the note, notifies
 * listeners and, if the user asked to exit, publishes and closes the screen. The static
 * CreateNoteFragment.activeNoteCid holds the cid of the note being edited and is cleared on exit.
 * For a person-group dynamic, closing is left to NotePublishTask.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.os.AsyncTask;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.OperationAuth;
import com.elnoren.mobile.group.ReplyAuth;
import com.elnoren.mobile.group.UserAuth;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.ContentItems;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.db.ForwardHistoryManager;
import com.elnoren.mobile.note.model.NoteInfoSelection;
import com.elnoren.mobile.note.sync.NoteCacheManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 保存笔记
 */
class NoteSaveTask extends AsyncTask<Void, Void, Void> {
    final CreateNoteFragment fragment;
    final Note note;
    final String oldCid;

    NoteSaveTask(CreateNoteFragment createNoteFragment, Note note, String oldCid) {
        this.fragment = createNoteFragment;
        this.note = note;
        this.oldCid = oldCid;
    }

    protected Void doInBackground(Void... voids) {
        return saveNote(voids);
    }

    protected void onPostExecute(Void voids) {
        afterSave(voids);
    }

    /**
     * Edit status 2 skips all saving work here, and afterSave likewise does nothing for it.
     */
    protected Void saveNote(Void... voidArr) {
        if (this.note.getEditStatus() != 2) {
            this.fragment.noteDao.upsertNote(this.note, this.oldCid);
            // Notebook history, forwarding and dynamic recording happen only for a note that was
            // not already stored when the screen opened.
            if (!this.fragment.isExistingNote) {
                NoteBook noteBook = this.fragment.noteBook;
                // With no notebook chosen, a placeholder with cid "-1", the root-folder name and
                // opened state 0 stands in; ForwardTargetCallback maps "-1" back to null.
                if (noteBook == null) {
                    noteBook = new NoteBook();
                    noteBook.setCid("-1");
                    noteBook.setName("根目录");
                    noteBook.setOpenedState(0);
                }
                new ForwardHistoryManager().addNoteBookHistory(this.fragment.activity, noteBook);
                new ForwardManager().forwardNoteBook(this.fragment.activity, noteBook);
                // This check reads the fragment's notebook again rather than the placeholder, but
                // it records the same "-1" when that notebook is null.
                if (this.fragment.fromType == FromConstants.TYPE_23) {
                    if (this.fragment.noteBook != null) {
                        NoteNavigator.recordNewDynamicNoteBook(this.fragment.activity, this.fragment.noteBook.getCid());
                    } else {
                        NoteNavigator.recordNewDynamicNoteBook(this.fragment.activity, "-1");
                    }
                }
            }
        }
        return null;
    }

    protected void afterSave(Void result) {
        if (this.note.getEditStatus() != 2) {
            CreateNoteFragment.activeNoteCid = this.note.getCid();
            this.fragment.cacheNote();
            this.fragment.notifyNoteChanged();
            // Without an exit request, the note is only saved, cached and announced, and the
            // screen stays open.
            if (this.fragment.exitRequested) {
                CreateNoteFragment.activeNoteCid = null;
                // Status 0 skips the publish callback; any other status gets a fresh requestId and
                // a NotePublishTask keyed by the note's cid.
                if (this.note.getEditStatus() != 0) {
                    this.fragment.requestId = UUID.randomUUID().toString();
                    NoteCacheManager.getInstance(this.fragment.activity).setPublishCallback(this.note.getCid(), new NotePublishTask(this));
                    // For a person-group dynamic, only the loading text changes and the method
                    // returns; NotePublishTask closes the screen later.
                    if (this.fragment.isPersonGroupDynamic) {
                        this.fragment.loadingText.setText(this.fragment.getString(R.string.note_isending));
                        return;
                    }
                }
                // Builds the list entry for the note from local data. Text and images are split
                // out of the stored content, and the current user is set as creator. Visibility
                // comes from the notebook, or is 0 under the root folder.
                if (!this.fragment.isPersonGroupDynamic) {
                    NoteInfo convertFromNote = NoteInfo.convertFromNote(this.note);
                    ContentItems contentItems = new ContentItems(this.fragment.activity);
                    contentItems.setContentText(this.note.getContent());
                    convertFromNote.setImgs(contentItems.getNoteImages());
                    convertFromNote.setContent(contentItems.getTxtContentText());
                    convertFromNote.setCreaterName(SessionManager.getInstance(this.fragment.activity).getCurrentUser().getRealName());
                    convertFromNote.setCreaterId(SessionManager.getInstance(this.fragment.activity).getCurrentUid());
                    convertFromNote.setCreaterPuid(SessionManager.getInstance(this.fragment.activity).getPuid2());
                    if (this.fragment.noteBook == null) {
                        convertFromNote.setOpenedState(0);
                        convertFromNote.setNotebookName("根目录");
                    } else {
                        convertFromNote.setOpenedState(this.fragment.noteBook.getOpenedState());
                        convertFromNote.setNotebookName(this.fragment.noteBook.getName());
                    }
                    // A new note is posted with default permissions and flag true: note delete 0,
                    // and reply add, delete and top set 1 with update 0. An existing note is
                    // posted with flag false only when fromType is TYPE_23.
                    if (!this.fragment.isExistingNote) {
                        convertFromNote.setSchoolname(SessionManager.getInstance(this.fragment.activity).getCurrentUnit().getName());
                        convertFromNote.setCreaterPic(SessionManager.getInstance(this.fragment.activity).getCurrentUser().getAvatarUrl());
                        UserAuth userAuth = new UserAuth();
                        OperationAuth operationAuth = new OperationAuth();
                        operationAuth.setDelete(0);
                        userAuth.setOperationAuth(operationAuth);
                        ReplyAuth replyAuth = new ReplyAuth();
                        replyAuth.setDelete(1);
                        replyAuth.setAdd(1);
                        replyAuth.setTopSet(1);
                        replyAuth.setUpdate(0);
                        userAuth.setReplyAuth(replyAuth);
                        convertFromNote.setUserAuth(userAuth);
                        EventBus.getDefault().post(new NoteInfoSelection(convertFromNote, true));
                    } else if (this.fragment.fromType == FromConstants.TYPE_23 && this.fragment.isExistingNote) {
                        EventBus.getDefault().post(new NoteInfoSelection(convertFromNote, false));
                    }
                }
                // Example: an exiting new note in a chosen notebook with fromType TYPE_6 posts its
                // NoteInfo, toasts, sets RESULT_OK and closes the screen.
                if (this.fragment.fromType == FromConstants.TYPE_6) {
                    ToastUtils.show(this.fragment.activity, "转发成功");
                }
                this.fragment.activity.setResult(Activity.RESULT_OK);
                this.fragment.finishActivity();
            }
        }
    }
}
