/*
 * Empties a SearchBaseActivity's keyword field when the attached view is clicked, firing that
 * field's text watchers.
 */
package com.elnoren.mobile.app;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final SearchBaseActivity host;

    ClearTextListener(SearchBaseActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.keywordInput.setText("");
    }
}
