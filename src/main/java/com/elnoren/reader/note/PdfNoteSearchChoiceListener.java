/*
 * Dialog item handler for the fixed three-entry search list. Positions 0, 1 and 2 pass the same
 * index to the view's searchWebWithEngine. Any other index falls to the default branch and does
 * nothing.
 */
package com.elnoren.reader.note;

import android.content.DialogInterface;

class PdfNoteSearchChoiceListener implements DialogInterface.OnClickListener {

    final PdfNoteSearchClickListener handler;

    PdfNoteSearchChoiceListener(PdfNoteSearchClickListener activity) {
        handler = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            default:
                break;

            case 0:
                handler.view.searchWebWithEngine(0);
                break;

            case 1:
                handler.view.searchWebWithEngine(1);
                break;

            case 2:
                handler.view.searchWebWithEngine(2);
                break;
        }
    }
}
