package com.elnoren.mobile.group;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.resource.Resource;

/**
 * A tapped folder row of the picker is the folder the resource is saved into; the header row is
 * left to its own listener.
 */
class ResourceItemClickListener implements AdapterView.OnItemClickListener {
    final GroupResourceSelectActivity activity;

    ResourceItemClickListener(GroupResourceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Resource) {
            activity.addResourcesToGroup((Resource) item);
        }
    }
}
