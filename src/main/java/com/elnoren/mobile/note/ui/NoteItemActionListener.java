/*
 * Relays note and dynamic item events to the fragment and keeps no state of its own. Most
 * callbacks pass their argument straight to one fragment method. The blocked callback instead
 * picks a destination from the note's notebook id. Only these mappings decide which fragment
 * action runs, so a callback's name alone does not tell what the user sees.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.note.NoteEventAdapter;
import com.elnoren.mobile.note.NoteInfo;
import com.gartetor.util.StringUtils3;

class NoteItemActionListener extends NoteEventAdapter {

    final DynamicListFragment fragment;

    NoteItemActionListener(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoteSelected(NoteInfo note) {
        fragment.loadNoteDetail(note);
    }

    @Override
    public void onShareRequested(String cfid, String nbid) {
        fragment.openShareNoteList(cfid, nbid);
    }

    @Override
    public void onDynamicSelected(DynamicDataInfo dynamicData) {
        fragment.onPraiseNote(dynamicData);
    }

    @Override
    public void onDynamicLongPress(DynamicDataInfo dynamicData) {
        fragment.openCircleOrNotebook(dynamicData);
    }

    @Override
    public void onDynamicCommented(DynamicDataInfo dynamicData) {
        fragment.startValidateFriend(dynamicData, true);
    }

    @Override
    public void onDynamicShared(DynamicDataInfo dynamicData) {
        fragment.shareDynamicItem(dynamicData);
    }

    @Override
    public void onDynamicDeleted(DynamicDataInfo dynamicData) {
        fragment.confirmDeleteDynamic(dynamicData);
    }

    @Override
    public void onDynamicReported(DynamicDataInfo dynamicData) {
        fragment.openLastReply(dynamicData);
    }

    @Override
    public void onDynamicPraised(DynamicDataInfo dynamicData) {
        fragment.onCommentDynamic(dynamicData);
    }

    @Override
    public void onDynamicUnfollowed(DynamicDataInfo dynamicData) {
        fragment.closeCircleDynamic(dynamicData);
    }

    @Override
    public void onDynamicHidden(DynamicDataInfo dynamicData) {
        fragment.showHideOptions(dynamicData);
    }

    @Override
    public void onDynamicViewClick(DynamicDataInfo dynamicData, View view) {
        fragment.showMoreMenu(dynamicData, view);
    }

    @Override
    public void onDynamicFollowed(DynamicDataInfo dynamicData) {
        fragment.openDynamicItem(dynamicData);
    }

    @Override
    public void onDynamicBlocked(DynamicDataInfo dynamicData) {
        // The item must carry a note. A blank notebook id opens the friend group selector on the
        // fragment; otherwise that notebook opens through NoteListFragment.
        NoteInfo note = dynamicData.getNote();
        String nbid = note.getNotebookCid();
        if (StringUtils3.isBlank(nbid)) {
            fragment.openFriendGroupSelect();
        } else {
            NoteListFragment.openNoteBook(fragment.activity, nbid);
        }
    }
}
