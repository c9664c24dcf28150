/*
 * Checkbox listener for a folder row that tests two limits before it records a check, asking the
 * selection handler for state type 1. A result of 0 records the check. A 1 shows the
 * resource-limit toast with N from getSelectionMode, and a 2 shows the folder-limit toast with N
 * from getMaxCount. Any other value also records the check. In the two limit cases the box is put
 * back through revertFolderCheck, and an uncheck is passed on without a test.
 */
package com.elnoren.mobile.resource.ui;

import android.widget.CompoundButton;

import com.elnoren.mobile.resource.Resource;
import com.gartetor.util.ToastUtils;

class SingleLimitCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ResourceSelectorAdapter adapter;
    final Resource resource;
    final ResourceSelectorAdapter.FolderViewHolder holder;

    SingleLimitCheckListener(ResourceSelectorAdapter outer, Resource res, ResourceSelectorAdapter.FolderViewHolder itemHolder) {
        adapter = outer;
        resource = res;
        holder = itemHolder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // When SelectionCallback is the handler, type 1 is the fragment's
            // getSelectionLimitState, and getMaxCount returns folderCanSelectCount.
            switch (adapter.selectionHandler.getItemState(1)) {
                case 0:
                    adapter.selectionHandler.onItemCheckChanged(isChecked, resource);
                    break;
                case 1:
                    ToastUtils.show(adapter.context, "最多只能选" + adapter.selectionHandler.getSelectionMode() + "个资源哦！");
                    ResourceSelectorAdapter.revertFolderCheck(adapter, holder, resource);
                    break;
                case 2:
                    ToastUtils.show(adapter.context, "最多只能选" + adapter.selectionHandler.getMaxCount() + "个文件夹哦！");
                    ResourceSelectorAdapter.revertFolderCheck(adapter, holder, resource);
                    break;
                default:
                    adapter.selectionHandler.onItemCheckChanged(isChecked, resource);
                    break;
            }
        } else {
            adapter.selectionHandler.onItemCheckChanged(isChecked, resource);
        }
    }
}
