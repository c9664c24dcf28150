/*
 * Click handler for list items. When sortMode is not 0 (insert-time order), it shows the
 * fragment's sort popup anchored at the clicked view. In mode 0 a click does nothing.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

// 项目点击监听
class ItemClickListener implements View.OnClickListener {
    final ContactPersonListFragment fragment;

    ItemClickListener(ContactPersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.sortMode != 0) {
            // 非按加入时间排序时，打开详情
            fragment.showSortPopup(view);
        }
    }
}
