/*
 * Web tab fragment that inflates the titled_webview_fanya layout. Its back press always ends the
 * host activity with RESULT_OK. newInstance stores the viewer params under the webViewerParams
 * argument key.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppTabFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class TitledWebFragment extends WebAppTabFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.titled_webview_fanya;
    }

    public static TitledWebFragment newInstance(WebViewerParams viewerParams){
        TitledWebFragment titledWebFragment = new TitledWebFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("webViewerParams", viewerParams);
        titledWebFragment.setArguments(bundle);
        return titledWebFragment;
    }

    /**
     * Returning true reports the back press as handled. The result intent carries no extras.
     */
    @Override
    public boolean onBackPressed() {
        Intent intent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        return true;
    }
}
