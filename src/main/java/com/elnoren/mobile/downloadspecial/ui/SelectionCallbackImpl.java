/*
 * Receives row taps from the chapter adapter and applies them to the fragment's selected list. In
 * MODE_ALL it also keeps title rows and their subsections in step. Selecting a title adds its
 * labelled descendants, and finishing a group adds its title. Deselecting a title drops its
 * non-title descendants, and deselecting from a full group drops its title. In MODE_TITLES only
 * the tapped row changes. After each change the buttons are refreshed, and the whole list is
 * redrawn only when other rows changed.
 */
package com.elnoren.mobile.downloadspecial.ui;

import com.elnoren.mobile.downloadspecial.ChapterSelectAdapter;
import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;

class SelectionCallbackImpl implements ChapterSelectAdapter.ChapterSelectListener{

    final SelectSubchapterFragment fragment;

    SelectionCallbackImpl(SelectSubchapterFragment subchapterFragment) {
        fragment = subchapterFragment;
    }


    @Override
    public void onSelect(ChildrenBean bean) {
        if (bean == null) {
            return;
        }
        boolean shouldReload = false;
        // Added before the checks below, so isFullySelected already counts this row.
        fragment.selected.add(bean);
        if (fragment.mode == SelectSubchapterFragment.MODE_ALL) {
            if(bean.isTitle()){
                // Adds every row whose label equals the title's label or sits under it, titles
                // included.
                for (ChildrenBean item : fragment.chapters) {
                    if (fragment.isParentOf(bean, item)
                                && !fragment.selected.contains(item)) {
                        fragment.selected.add(item);
                        shouldReload = true;
                    }
                }
            }
            else if (fragment.isFullySelected(bean)) {
                for (ChildrenBean item : fragment.chapters) {
                    if (item != null) {
                        if (item.isTitle()) {
                            if (fragment.isParentOf(item, bean)
                                    && !fragment.selected.contains(item)) {
                                // 所有孩子都选中了
                                fragment.selected.add(item);
                                shouldReload = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        fragment.refreshButtons();
        if (shouldReload) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeselect(ChildrenBean bean) {
        if (bean == null) {
            return;
        }
        boolean shouldReload = false;
        if (fragment.mode == SelectSubchapterFragment.MODE_ALL) {
            if (bean.isTitle()) {
                // Index loop with i-- so removing an item does not skip the one that moves into
                // its slot; nested title rows stay, and the tapped title is removed at the end.
                int i = 0;
                while (i < fragment.selected.size()) {
                    ChildrenBean item = fragment.selected.get(i);
                    if (item != null && fragment.isParentOf(bean, item)
                                && !item.isTitle()) {
                        fragment.selected.remove(item);
                        shouldReload = true;
                        i--;
                    }
                    i++;
                }
            } else {
                // Checked before the row is removed, so true means the group was complete,
                // including this row.
                if (fragment.isFullySelected(bean)) {
                    // 之前全都选中，则把大任务也取消选中
                    for (ChildrenBean item : fragment.chapters) {
                        if (item != null) {
                            if (item.isTitle()) {
                                if (fragment.isParentOf(item, bean)) {
                                    fragment.selected.remove(item);
                                    shouldReload = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Removed last so the cascade checks above still see the state from before the deselect.
        fragment.selected.remove(bean);
        fragment.refreshButtons();
        if (shouldReload) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isSelected(ChildrenBean bean) {
        return fragment.selected.contains(bean);
    }
}
