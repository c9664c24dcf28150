package com.elnoren.mobile.downloadspecial;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The question dialog of the download screens (e.g. whether to download over mobile data).
 */
public class DownloadSpecialDialog extends AlertDialog.Builder {

    public DownloadSpecialDialog(Activity activity) {
        super(activity);
    }
}
