/*
 * Click handler that finishes the activity hosting the given helper fragment, looked up through
 * getActivity at click time.
 */
package com.elnoren.mobile.settings;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final IntroducedFunctionActivity.HelperFragment fragment;

    FinishClickListener(IntroducedFunctionActivity.HelperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.getActivity().finish();
    }
}
