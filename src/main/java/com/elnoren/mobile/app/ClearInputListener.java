/*
 * Empties a SearchActivity's keyword field on click; the text change then runs afterTextChanged,
 * which hides the clear button again.
 */
package com.elnoren.mobile.app;

import android.view.View;

class ClearInputListener implements View.OnClickListener {
    final SearchActivity host;

    ClearInputListener(SearchActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.keywordInput.setText("");
    }
}
