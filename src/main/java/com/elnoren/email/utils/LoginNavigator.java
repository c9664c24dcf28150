package com.elnoren.email.utils;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.email.activity.AccountActivity;
import com.elnoren.email.activity.AccountServerSettingActivity;

public class LoginNavigator {

    private LoginNavigator() {
    }

    /** Opens the mail sign-in; once signed in, the editor opens to write to the address. */
    public static void openLogin(Activity activity, String emailAddress) {
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra(AccountServerSettingActivity.EXTRA_FROM_STUDY, true);
        intent.putExtra(AccountActivity.EXTRA_EMAIL_ADDRESS, emailAddress);
        activity.startActivity(intent);
    }
}
