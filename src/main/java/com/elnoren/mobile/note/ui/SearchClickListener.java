/*
 * Opens the notebook search screen when the search header is tapped, passing a copy of the
 * fragment's arguments plus its cid-to-uuid map, bundled under "args".
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartetor.document.SerializedMap;

/**
 * 转发搜索
 *
 * @see NoteBookSelectorFragment#initViews(View)
 */
class SearchClickListener implements View.OnClickListener {
    final NoteBookSelectorFragment fragment;

    SearchClickListener(NoteBookSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.hostActivity, NoteBookSelectorSearchActivity.class);
        // Cloned so that adding the map does not change the fragment's own arguments; fragmentArgs
        // is set in onCreateView, before any click can happen.
        Bundle bundle = (Bundle) fragment.fragmentArgs.clone();
        bundle.putSerializable("uuidMap", new SerializedMap<>(fragment.uuidMap));
        intent.putExtra("args", bundle);
        // 65304 equals the fragment's REQUEST_SEARCH (0xff18).
        fragment.getActivity().startActivityForResult(intent, 65304);
    }
}
