/*
 * Row click handler that reads the SubjectData at the clicked position from the list's own adapter
 * and passes it to SubjectListFragment.openWebPage.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.resource.SubjectData;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    final SubjectListFragment owner;

    SubjectItemClickListener(SubjectListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SubjectData subject = (SubjectData) parent.getAdapter().getItem(position);
        owner.openWebPage(subject);
    }
}
