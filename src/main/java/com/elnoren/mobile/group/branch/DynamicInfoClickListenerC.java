/*
 * Click handler bound to one DynamicDataInfo item that forwards the click as onDynamicMore to the
 * adapter's dynamicActionListener, which is read at click time.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

class DynamicInfoClickListenerC implements View.OnClickListener {
    final GroupListAdapter adapter;
    final DynamicDataInfo info;

    DynamicInfoClickListenerC(GroupListAdapter adapter, DynamicDataInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.dynamicActionListener.onDynamicMore(info);
    }
}
