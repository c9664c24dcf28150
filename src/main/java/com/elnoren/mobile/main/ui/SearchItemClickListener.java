/*
 * Dispatches a tap on a search list row by the runtime type of the row's item: a Resource, Group,
 * NoteBook, Note or ContactPersonInfo is passed to the matching open method on the fragment.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.resource.Resource;

/**
 * 点击事件监听器
 *
 */class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final MineSearchFragment fragment;
    SearchItemClickListener(MineSearchFragment fragment){
        this.fragment = fragment;

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // An item of any other type, or null, matches no branch, and the tap does nothing.
        Object o = parent.getItemAtPosition(position);
        if (o instanceof Resource) {
            Resource resource = (Resource) o;
            // Resources tapped as whole rows open directly here rather than through the adapter's
            // resourceResolver.
            fragment.openResource(resource);
        } else if (o instanceof Group) {
            Group group = (Group) o;
            fragment.openGroup(group);
        } else if (o instanceof NoteBook) {
            NoteBook noteBook = (NoteBook) o;
            fragment.openNoteBook(noteBook);
        } else if (o instanceof Note) {
            Note note = (Note) o;
            fragment.openNote(note);
        } else if (o instanceof ContactPersonInfo) {
            ContactPersonInfo contact = (ContactPersonInfo) o;
            fragment.openContact(contact);
        }
    }
}
