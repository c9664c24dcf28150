/*
 * Retry button of ClazzListFragment: it hides the reload view and loads the class list again,
 * which shows the view once more if the response is empty.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {

    final ClazzListFragment fragment;

    RefreshClickListener2(ClazzListFragment clazzlistfragment) {

        super();
        fragment = clazzlistfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.reloadView.setVisibility(View.GONE);
        fragment.loadClazzList();
    }
}
