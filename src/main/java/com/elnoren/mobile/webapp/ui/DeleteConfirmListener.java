/*
 * Dialog listener that deletes the fragment's downloaded topic on click; it ignores which button
 * was pressed, so it is set only on the confirming button.
 */
package com.elnoren.mobile.webapp.ui;

import android.content.DialogInterface;

class DeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final DownloadResFragment fragment;

    DeleteConfirmListener(DownloadResFragment downloadresfragment)
    {
        fragment = downloadresfragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        fragment.deleteDownloadedTopic();
    }
}
