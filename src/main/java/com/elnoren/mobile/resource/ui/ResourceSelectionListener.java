/*
 * Keeps the fragment's selectedResources in step with checkbox changes reported by the adapter and
 * answers whether a given row is checked. After every add or remove, it refreshes the select-all
 * text and the move and delete buttons.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;
import com.gartetor.util.StringUtils3;

import java.util.Iterator;

// 适配器中复选框选择的监听器
class ResourceSelectionListener implements
        ResourceListAdapter.SelectionListener {

    // 持有外部类的引用
    final ResourceEditFragment fragment;

    ResourceSelectionListener(ResourceEditFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * 某个item被选中了
     *
     * @param resource 返回选中的资源对象
     */
    @Override
    public void onItemChecked(Resource resource) {
        fragment.selectedResources.add(resource);
        fragment.updateSelectAllText();
        fragment.updateButtonsState();
    }

    /**
     * 某个item取消了选中
     *
     * @param resource 取消选中的资源对象
     */
    @Override
    public void onItemUnchecked(Resource resource) {
        Iterator<Resource> iterator = fragment.selectedResources.iterator();
        while (iterator.hasNext()) {
            Resource selected = iterator.next();
            // Matches on cataid plus key rather than object identity, so an equal resource from a
            // reloaded list still matches; only the first match is removed.
            if (StringUtils3.isEqual(selected.getCataid(), resource.getCataid()) &&
                    StringUtils3.isEqual(selected.getKey(), resource.getKey())) {
                iterator.remove();
                break;
            }
        }
        fragment.updateSelectAllText();
        fragment.updateButtonsState();
    }

    /**
     * 判断某个资源是不是选中了的
     *
     * @param resource 资源对象
     */
    @Override
    public boolean isItemSelected(Resource resource) {
        // Uses the same cataid-plus-key match, scanning the whole selection for each row asked
        // about; an empty selection gives false.
        for (Resource selected : fragment.selectedResources) {
            if (StringUtils3.isEqual(selected.getCataid(), resource.getCataid()) &&
                    StringUtils3.isEqual(selected.getKey(), resource.getKey())) {
                return true;
            }
        }
        return false;
    }
}
