/*
 * Opens MySubDataSearchActivity from the fragment's host activity. Because the activity starts it,
 * the result returns to the activity's onActivityResult with request code 65520.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.main.ui.MySubDataSearchActivity;

class SearchOpenListener implements View.OnClickListener {
    final FolderShelfFragment fragment;

    SearchOpenListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), MySubDataSearchActivity.class);
        fragment.getActivity().startActivityForResult(intent, 65520);
    }
}
