/*
 * Static helpers that start two screens from an activity: a barcode scanner opened for a result,
 * and a wallet page shown in the in-app web viewer. isScanResultOk is for use in onActivityResult
 * and matches the request code that openScanner sends.
 */
package com.elnoren.mobile.main;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.google.zxing.client.android.CaptureActivity2;

import io.vov.vitamio.R;

public class LaunchHelper {
    private static final String walletUrl = ApiUrls.myPurseUrl();

    public static void openScanner(Activity activity) {
        Intent intent = new Intent(activity, CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        // The request code 991 must stay equal to the one checked in isScanResultOk, or scan
        // results will never be recognised.
        activity.startActivityForResult(intent, 991);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
    }

    public static boolean isScanResultOk(int requestCode, int resultCode, Intent intent) {
        // The returned intent is not inspected; only the request code and the result code decide
        // the answer.
        return requestCode == 991
                && resultCode == Activity.RESULT_OK;
    }

    public static void openWallet(Activity activity) {
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(0);
        // The current time in milliseconds is appended as a query parameter, so each launch
        // requests a different URL.
        params.setUrl(walletUrl + "?_st=" + System.currentTimeMillis());
        params.setTitle("钱包");
        params.setUseClientTool(1);
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
    }
}
