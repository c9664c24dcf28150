/*
 * Submits the join request with the text field's content, trimmed of leading and trailing
 * whitespace, when the submit button is clicked.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class JoinRequestSubmitListenerB implements View.OnClickListener {
    final JoinRequestDialog owner;
    JoinRequestSubmitListenerB(JoinRequestDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submitRequest(owner.contentEdit.getText().toString().trim());
    }
}
