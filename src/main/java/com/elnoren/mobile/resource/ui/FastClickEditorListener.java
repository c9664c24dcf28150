/*
 * Editor-action listener for a row checkbox. It consumes the action by returning true whenever
 * CommonUtils.isFastClick returns true, and otherwise lets the action pass on.
 */
package com.elnoren.mobile.resource.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;

class FastClickEditorListener implements TextView.OnEditorActionListener {

    final ResourceListAdapter adapter;

    FastClickEditorListener(ResourceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return CommonUtils.isFastClick();
    }
}
