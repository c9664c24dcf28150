/*
 * Maps each action of the note menu popup onto the list fragment, mostly by direct delegation; the
 * share, subject and new actions build their launches from the fragment's open notebook.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;

import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.note.widget.NoteMenuPopup;
import com.elnoren.mobile.resource.ui.SubjectLauncher;
import com.gartetor.util.ToastUtils;

class NoteOperationListener implements NoteMenuPopup.MenuActionListener{
    final NoteListFragment fragment;

    NoteOperationListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateFolder() {
        fragment.createNoteBook();
    }

    @Override
    public void onReorder() {
        fragment.createNote();
    }

    @Override
    public void onTransfer() {
        fragment.selectFolder();
    }

    @Override
    public void onShareRange() {
        SourceData sourceData = new SourceData();
        // The source type value and the open notebook, which is null when no folder is open, are
        // handed to the forward screen.
        sourceData.setSourceType(10);
        sourceData.setNoteBook(fragment.noteBook);
        ForwardAttachments.launchForward(fragment.activity, sourceData);
    }

    @Override
    public void onCreateFolderSubject() {
        // Nothing happens when no folder is open; inside a folder, an empty folder gets a toast
        // and a non-empty one opens the subject screen.
        if(fragment.noteBook != null){
            int count = fragment.noteBookManager.countNotes(fragment.noteBook.getCid());
            if(count == 0){
                ToastUtils.showText(fragment.activity,"该文件夹下没有笔记");
            } else {
                SubjectLauncher.openSubjectForNote(fragment.activity, fragment.noteBook);
            }
        }
    }

    @Override
    public void onDelete() {
        fragment.startSelectFolder();
    }

    @Override
    public void onNew() {
        // The intent targets NoteShareRangeFragment2 and is passed to the fragment's
        // startFragment, with the open notebook as an extra.
        Intent intent = new Intent(fragment.activity, NoteShareRangeFragment2.class);
        intent.putExtra("noteBook", fragment.noteBook);
        fragment.startFragment(intent);
    }
}
