package com.elnoren.email.callback;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;

/**
 * What the app gives the mail module: its contacts, its user, and its cloud disk to pick
 * attachments from and open files with (see FileOpenHelper.setCloudCallback).
 */
public interface EmailCloudCallback {

    JSONArray getContacts(Context context);

    void saveToCloudDisk(Context context, String filePath);

    String getUserId(Context context);

    void notifyCloudDiskChanged();

    void pickFromCloudDisk(Activity activity, int requestCode);
}
