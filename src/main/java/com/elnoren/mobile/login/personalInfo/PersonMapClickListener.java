/*
 * Each instance keeps one raw HashMap describing a tab and the ItemAdapter that created it. The
 * same map object is handed to the adapter owner's onTabClick on every click.
 */
package com.elnoren.mobile.login.personalInfo;

import android.view.View;

import java.util.HashMap;

/**
 * On click, passes its tab item to the owner's onTabClick.
 */
class PersonMapClickListener implements View.OnClickListener {

    final HisActivesFragment.ItemAdapter holder;

    final HashMap settings;

    PersonMapClickListener(HisActivesFragment.ItemAdapter owner, HashMap settings) {
        this.holder = owner;
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        holder.owner.onTabClick(settings);
    }
}
