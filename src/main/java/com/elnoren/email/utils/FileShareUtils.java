/*
 * Builds a send intent that carries a file as a file URI with a wildcard type, then shows the
 * system chooser titled with the file's name.
 */
package com.elnoren.email.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class FileShareUtils {

    private FileShareUtils() {
    }

    /** Offers the file to the apps that can send it. */
    public static void shareFile(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets an app that takes a stream of any type show up in the chooser.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(intent, new File(path).getName()));
    }
}
