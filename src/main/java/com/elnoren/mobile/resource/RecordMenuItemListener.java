/*
 * Dispatches picks from the fragment's overflow popup menu. It compares the chosen label text with
 * localized string resources and calls the matching UseRecordFragment action: reading order,
 * report, clear-all confirmation or bookmarks.
 */
package com.elnoren.mobile.resource;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;

class RecordMenuItemListener implements PopupMenu.OnItemClickListener {
    final UseRecordFragment fragment;
    final PopupMenu popup;

    RecordMenuItemListener(UseRecordFragment fragment, PopupMenu popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onItemClick(String content) {
        // A fast repeated tap is ignored entirely, and the popup then stays open.
        if (CommonUtils.isFastClick()) {
            return;
        }
        popup.dismiss();
        // Matching is by displayed text, so the labels in R.array.record_popupwindow must equal
        // these strings; an unmatched label only dismisses the popup.
        if (StringUtils3.isEqual(content, fragment.getString(R.string.record_readbook_order))) {
            fragment.openReadOrder();
        } else if (StringUtils3.isEqual(content, fragment.getString(R.string.record_readbook_report))) {
            fragment.openReport();
        } else if (StringUtils3.isEqual(content, fragment.getString(R.string.validate_cleanall))) {
            fragment.confirmClearAll();
        } else if (StringUtils3.isEqual(content, fragment.getString(R.string.menu_bookMark))) {
            fragment.openBookmarks();
        }
    }
}
