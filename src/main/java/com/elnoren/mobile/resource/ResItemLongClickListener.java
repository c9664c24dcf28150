/*
 * Long-pressing any list row opens the fragment's batch editor. Returning true marks the long
 * press as consumed, so the row's normal click handler is not also run.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.AdapterView;

class ResItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ResSubjectFragment fragment;

    ResItemLongClickListener(ResSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openEditor();
        return true;
    }
}
