/*
 * Dialog button handler that opens the customer-service page. It reads the page URL from ApiUrls
 * and the title from string resources, then asks the shared NavigatorHolder to open that page in
 * the fragment's activity with page type 2.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.mobile.wenhuatongchuan.R;

class CustomerServiceDialogListener implements DialogInterface.OnClickListener {
    final LoginFragment2 fragment;

    CustomerServiceDialogListener(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NavigatorHolder navigatorHolder = NavigatorHolder.getInstance();
        Activity activity = fragment.getActivity();
        String title = fragment.getString(R.string.persioninfo_CustomerService);
        // The URL is read at click time, so the value ApiUrls returns when the button is tapped is
        // the one opened.
        String url = ApiUrls.getCustomerServiceUrl();
        navigatorHolder.openPageWithTypeAndTitle(activity, title, 2, url);
    }
}
