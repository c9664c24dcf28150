/*
 * Finds or creates the notebook used for public notes and makes sure its opened state is 3. It
 * looks the notebook up by the name "公开笔记", falls back to "共享", and otherwise creates one named
 * "公开笔记". Any insert or change of state is saved through NoteBookDao and then committed through
 * NoteSyncManager.
 */
package com.elnoren.mobile.note;

import android.content.Context;

import com.elnoren.mobile.note.db.NoteBookDao;

import java.util.UUID;

public class PublicNoteBookHelper {

    private Context context;

    public PublicNoteBookHelper(Context context) {
        this.context = context;
    }

    public NoteBook getPublicNoteBook() {
        NoteBookDao noteBookDao = NoteBookDao.getInstance(context);
        NoteBook publicNoteBook = noteBookDao.getNoteBookByName(null, "公开笔记");
        if(null == publicNoteBook) {
            publicNoteBook = noteBookDao.getNoteBookByName(null, "共享");
        }
        if (null == publicNoteBook) {
            publicNoteBook = new NoteBook();
            publicNoteBook.setName("公开笔记");
            publicNoteBook.setOpenedState(3);
            noteBookDao.insertNoteBook(publicNoteBook);

            // commit notebook
            String uuid = UUID.randomUUID().toString();
            NoteSyncManager.getInstance(context).commitByType(uuid, "type_commit_notebook", publicNoteBook.getCid());
        } else {
            // An existing notebook already at state 3 is returned with no write and no commit.
            if (publicNoteBook.getOpenedState() != 3) {
                publicNoteBook.setOpenedState(3);
                noteBookDao.updateNoteBook(publicNoteBook);

                // commit notebook
                String uuid = UUID.randomUUID().toString();
                NoteSyncManager.getInstance(context).commitByType(uuid, "type_commit_notebook", publicNoteBook.getCid());
            }
        }
        return publicNoteBook;
    }

}
