/*
 * Click handler that does nothing. The adapter sets it on each row's delete view, which replaces
 * any listener left on a recycled row.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final PersonListAdapter adapter;

    EmptyClickListener(PersonListAdapter personListAdapter) {
        this.adapter = personListAdapter;
    }

    @Override
    public void onClick(View view) {
    }
}
