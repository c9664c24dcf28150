package com.elnoren.email.utils;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.email.activity.EditEmailActivity;

public class EmailUtils {

    private EmailUtils() {
    }

    /**
     * Opens the editor on a new mail; the parameter is the address to write to or a JSON object
     * with "receiver", "subject" and "content".
     */
    public static void writeEmail(Activity activity, String param) {
        Intent intent = new Intent(activity, EditEmailActivity.class);
        intent.putExtra(EditEmailActivity.EXTRA_EDIT_TYPE, 2);
        intent.putExtra(EditEmailActivity.EXTRA_EMAIL_ADDRESS, param);
        activity.startActivity(intent);
    }
}
