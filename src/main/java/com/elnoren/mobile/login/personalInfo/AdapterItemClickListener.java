/*
 * A row click handler made on each bind. It keeps that row's item and reads the adapter's listener
 * only when clicked, so a listener set later still applies.
 */
package com.elnoren.mobile.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

class AdapterItemClickListener implements View.OnClickListener{

    final DynamicDataAdapter adapter;
    final DynamicDataInfo info;

    AdapterItemClickListener(DynamicDataAdapter adapter, DynamicDataInfo info){
        this.adapter = adapter ;
        this.info = info ;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null){
            adapter.itemClickListener.onItemClick(info);
        }
    }
}
