/*
 * Passes the clicked row of a CoursePopupMenu list to its item-selected listener as a string.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements
        AdapterView.OnItemClickListener {
    final CoursePopupMenu dialog;

    ItemClickForwarder(CoursePopupMenu dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a registered listener the click is ignored.
        if (dialog.itemSelectedListener != null) {
            // The adapter's items must be Strings, or this cast throws ClassCastException.
            String selected = (String) parent.getItemAtPosition(position);
            dialog.itemSelectedListener.onItemSelected(selected);
        }
    }
}
