/*
 * Click listener that passes every tap on its view to the fragment's openSelectPerson and keeps no
 * state of its own.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ForwardSelectFragment fragment;

    ActionClickListener(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openSelectPerson();
    }
}
