/*
 * Opens the note search screen, passing the fragment's arguments together with the current
 * selection count.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.view.View;

class NoteSearchClickListener implements View.OnClickListener {
    final NoteListFragment fragment;

    NoteSearchClickListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(),
                NoteSearchActivity.class);
        // The count adds the selected notes to the selected notebooks, and it is written into the
        // fragment's own args bundle.
        fragment.args.putInt("selCount", fragment.selectedNotes.size() + fragment.selectedBooks.size());
        intent.putExtras(fragment.args);
        // The search screen is started from the activity, so its result comes back to the
        // activity's onActivityResult with this request code.
        fragment.getActivity().startActivityForResult(intent, 0x0000ff03);
    }
}
