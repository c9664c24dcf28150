/*
 * Stores the search engine picked in the search dialog on NotePopMenu and reports the choice
 * through its callback.
 */
package com.elnoren.reader.note;

import android.content.DialogInterface;

class SearchEngineClickListener implements DialogInterface.OnClickListener {
    final NotePopMenu menu;

    SearchEngineClickListener(NotePopMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any item index other than 1 or 2 leaves engine 0. The choice is sent as event 0 with
        // arg1 3 and the engine index as arg2, so item 2 gives onAction(0, 3, 2, 0).
        this.menu.searchEngine = 0;

        switch (which) {
            case 0:
                this.menu.searchEngine = 0;
                break;
            case 1:
                this.menu.searchEngine = 1;
                break;
            case 2:
                this.menu.searchEngine = 2;
        }

        this.menu.notifyActionWithValue(0, 3, menu.searchEngine);
    }
}
