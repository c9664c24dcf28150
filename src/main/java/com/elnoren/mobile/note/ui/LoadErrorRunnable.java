/*
 * Updates the dynamic list screen after a failed load. It hides the loading view, and shows the
 * reload view in place of search when the adapter is empty. It may also toast the result's error
 * message.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.gartetor.to.TDataDynamicList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class LoadErrorRunnable implements Runnable {

    final DynamicListFragment.DynamicListCallback owner;
    final TDataDynamicList result;

    LoadErrorRunnable(DynamicListFragment.DynamicListCallback owner, TDataDynamicList result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.fragment.loadingView.setVisibility(View.GONE);
        // A null adapter skips the switch to the reload view.
        if (owner.fragment.adapter != null
                && owner.fragment.adapter.getCount() == 0) {
            owner.fragment.reloadView.setVisibility(View.VISIBLE);
            owner.fragment.searchContainer.setVisibility(View.GONE);
        }
        String msg = result.getErrorMsg();
        // An empty error message falls back to a fixed default text.
        if (StringUtils3.isEmpty(msg)) {
            msg = "加载失败";
        }
        // The toast appears only after a first load or while the list has no items.
        if (owner.fragment.loadedOnce
                || owner.fragment.dynamicList.isEmpty()) {
            ToastUtils.showMessage(owner.fragment.activity, msg);
        }
    }
}
