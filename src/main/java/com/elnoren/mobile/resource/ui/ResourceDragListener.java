/*
 * Applies drops in the drag-sort list to the fragment's resources list. It moves the dragged item,
 * widens the span of positions touched since the list loaded, marks the list modified and reveals
 * the OK button that saves the order.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;
import com.mobeta.android.dslv.DragSortListView;

// 排序监听器，拖动排序逻辑在这个地方
class ResourceDragListener implements DragSortListView.DropListener {
    // 持有外部类的引用
    final ResourceEditFragment fragment;

    ResourceDragListener(ResourceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void drop(int from, int to) {
        if (from != to) {
            Resource resource1 = fragment.adapter.getResource(from);
            Resource resource2 = fragment.adapter.getResource(to);
            // Together with the next check, a drop is applied only when both items are pinned
            // (topsign 1) or neither is; mixing a pinned and an unpinned item is ignored.
            if (resource1.getTopsign() != 1 || resource2.getTopsign() == 1) {
                if (resource2.getTopsign() != 1 || resource1.getTopsign() == 1) {
                    fragment.okButton.setVisibility(View.VISIBLE);
                    // The first applied drop seeds the span and later drops only grow it; drops
                    // 5→2 then 7→6 leave rangeStart 2 and rangeEnd 7.
                    if (fragment.rangeStart == -1 || fragment.rangeEnd == -1) {
                        fragment.rangeStart = from;
                        fragment.rangeEnd = to;
                    }
                    fragment.rangeStart = Math.min(fragment.rangeStart, from);
                    fragment.rangeStart = Math.min(fragment.rangeStart, to);
                    fragment.rangeEnd = Math.max(fragment.rangeEnd, from);
                    fragment.rangeEnd = Math.max(fragment.rangeEnd, to);

                    // 列表已经拖动过了
                    fragment.modified = true;

                    // 把拖动过的资源，插入到新的位置上
                    fragment.resources.add(to, fragment.resources.remove(from));

                    // 提示适配器，列表排序顺序发生变化了
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }

    }
}
