/*
 * Builds a two-level notebook tree with notes at each level and one note outside any notebook. It
 * then checks the DAO queries behind the note list. A user is saved to the session first, and the
 * DAO singletons are taken after that.
 */
package com.elnoren.mobile.note.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.user.UserInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The note list (and its batch edit screen) shows the root books with the note count of their
 * whole subtree, then the notes that sit in no book.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteBookTreeTest {

    @Test
    public void rootBooksCountTheirSubtreeAndLooseNotesStandApart() {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId("u1");
        user.setName("reader");
        user.setLoginState(1);
        // The user is stored before the DAOs are fetched and written to.
        SessionManager.getInstance(context).saveUser(user);

        NoteBookDao books = NoteBookDao.getInstance(context);
        NoteDao notes = NoteDao.getInstance(context);
        NoteBook root = book("root", null);
        // The child names root as its parent cid, which makes root the only notebook without a
        // parent.
        NoteBook child = book("child", "root");
        books.insertNoteBook(root);
        books.insertNoteBook(child);
        notes.saveNote(note("n1", "root"));
        notes.saveNote(note("n2", "child"));
        notes.saveNote(note("n3", "child"));
        // A null notebook cid leaves n4 in no notebook.
        notes.saveNote(note("n4", null));

        List<NoteBook> roots = books.listRootNoteBooks();
        assertEquals(1, roots.size());
        assertEquals("root", roots.get(0).getCid());
        // Three is the subtree's total: n1 in root plus n2 and n3 in child.
        assertEquals(3, roots.get(0).getNumCount());
        // The child's own query still finds its two notes; the root's count does not take them
        // from it.
        assertEquals(2, notes.getNotesByNotebook("child").size());
        List<Note> loose = notes.getNotesWithoutNotebook();
        assertEquals(1, loose.size());
        assertEquals("n4", loose.get(0).getCid());
    }

    /**
     * Builds a notebook whose name equals its cid; a null parent makes it a root.
     */
    private static NoteBook book(String cid, String parent) {
        NoteBook b = new NoteBook();
        b.setCid(cid);
        b.setName(cid);
        b.setPcid(parent);
        return b;
    }

    /**
     * Builds a note whose title equals its cid, filed under bookCid, or under none when that is
     * null.
     */
    private static Note note(String cid, String bookCid) {
        Note n = new Note();
        n.setCid(cid);
        n.setTitle(cid);
        n.setNotebookCid(bookCid);
        return n;
    }
}
