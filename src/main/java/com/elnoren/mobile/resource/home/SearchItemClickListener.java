/*
 * Routes a tap on a search result row by the type of the item at that position. Resources, groups,
 * notebooks, notes and contacts each open through a matching fragment method, and items of any
 * other type are ignored.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.resource.Resource;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final NewHomeSearchFragment fragment;

    SearchItemClickListener(NewHomeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Object item = adapterView.getItemAtPosition(i);
        if (item instanceof Resource) {
            this.fragment.openResource((Resource) item);
        } else if (item instanceof Group) {
            Group group = (Group) item;
            // groups that need approval and are not joined yet open a preview
            if (group.getStatus_join() != 1 && group.getIsCheck() == 1) {
                this.fragment.openGroupPreview(group);
            } else {
                this.fragment.openGroupBranch(group);
            }
        } else if (item instanceof NoteBook) {
            this.fragment.openNoteBook((NoteBook) item);
        } else if (item instanceof Note) {
            this.fragment.openNote((Note) item);
        } else if (item instanceof ContactPersonInfo) {
            this.fragment.openContactInfo((ContactPersonInfo) item);
        }
    }
}
