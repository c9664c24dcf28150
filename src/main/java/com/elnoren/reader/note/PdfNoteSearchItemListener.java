/*
 * Dialog item handler that reads the name at the clicked position from the array shown in the
 * dialog, searches the web by that name, then dismisses the view's menu.
 */
package com.elnoren.reader.note;

import android.content.DialogInterface;

class PdfNoteSearchItemListener implements DialogInterface.OnClickListener {

    final PdfNoteSearchClickListener handler;
    final String items[];

    PdfNoteSearchItemListener(PdfNoteSearchClickListener activity, String names[]) {
        handler = activity;
        items = names;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = items[which].toString();
        handler.view.searchWebByName(url);
        handler.view.dismissMenu();
    }
}
