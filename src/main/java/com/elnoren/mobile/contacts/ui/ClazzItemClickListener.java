/*
 * Turns a tap on the class list into ClazzListFragment.openClazz, using the Clazz the adapter
 * holds at the tapped position; openClazz then either forwards or opens the member list.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.fanya.common.model.Clazz;

class ClazzItemClickListener implements AdapterView.OnItemClickListener {

    final ClazzListFragment fragment;

    ClazzItemClickListener(ClazzListFragment clazzlistfragment) {

        super();
        fragment = clazzlistfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Clazz clazz = (Clazz)adapterview.getItemAtPosition(i);
        fragment.openClazz(clazz);
    }
}
