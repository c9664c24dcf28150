/*
 * Checkbox listener for a resource row that enforces the overall selection limit before it records
 * a check. A check asks the selection handler for state type 2, and only a result of 0 lets it
 * through. Any other value shows the "at most N resources" toast, with N taken from
 * getSelectionMode, and reverts the box through revertResourceCheck. An uncheck is passed on
 * without a test.
 */
package com.elnoren.mobile.resource.ui;

import android.widget.CompoundButton;

import com.elnoren.mobile.resource.Resource;
import com.gartetor.util.ToastUtils;

class FolderLimitCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ResourceSelectorAdapter adapter;
    final Resource resource;
    final ResourceSelectorAdapter.ResourceViewHolder holder;

    FolderLimitCheckListener(ResourceSelectorAdapter outer, Resource res, ResourceSelectorAdapter.ResourceViewHolder itemHolder) {
        adapter = outer;
        resource = res;
        holder = itemHolder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // When SelectionCallback is the handler, type 2 maps to the fragment's
            // getSelectedFullFlag.
            if (adapter.selectionHandler.getItemState(2) == 0) {
                adapter.selectionHandler.onItemCheckChanged(isChecked, resource);
            } else {
                ToastUtils.show(adapter.context, "最多只能选" + adapter.selectionHandler.getSelectionMode() + "个资源哦！");
                ResourceSelectorAdapter.revertResourceCheck(adapter, holder, resource);
            }
        } else {
            adapter.selectionHandler.onItemCheckChanged(isChecked, resource);
        }
    }
}
