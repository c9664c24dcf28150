/*
 * Callback around the order save: it shows FolderSortFragment's wait view before the work and
 * afterwards hides it, sets RESULT_OK on the activity and finishes it.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.view.View;

import com.gartetor.task.AsyncTaskBase;

class SaveOrderTask extends AsyncTaskBase {
    final FolderSortFragment fragment;
    SaveOrderTask(FolderSortFragment folderSortFragment) {
        fragment = folderSortFragment;
    }

    @Override
    public void onPreExecute() {
        fragment.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object o) {
        fragment.waitView.setVisibility(View.GONE);
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.getActivity().finish();
    }
}
