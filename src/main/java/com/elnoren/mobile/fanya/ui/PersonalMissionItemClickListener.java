/*
 * Opens a tapped row: it takes the row's attachment from the list by position and hands it to the
 * fragment's openAttachment, which decides whether and how it opens.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.group.Attachment;

class PersonalMissionItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalMissionFragment fragment;

    PersonalMissionItemClickListener(PersonalMissionFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Attachment mAttachment = (Attachment) parent.getItemAtPosition(position);
        fragment.openAttachment(mAttachment);
    }
}
