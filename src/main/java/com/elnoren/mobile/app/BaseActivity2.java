package com.elnoren.mobile.app;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the app's screens: opens fragments in a container activity and hides the soft keyboard.
 */
public class BaseActivity2 extends FragmentActivity {

    /**
     * The intent names a Fragment class; it is shown in FragmentContainerActivity.
     */
    public void startFragment(Intent intent) {
        startActivity(FragmentHosting.toContainer(intent, FragmentContainerActivity.class));
    }

    public void startFragmentForResult(Intent intent, int requestCode) {
        startActivityForResult(FragmentHosting.toContainer(intent, FragmentContainerActivity.class), requestCode);
    }

    public void hideInputMethod() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
