/*
 * Click handler for a popup entry: it closes the dynamic item it was built with on the fragment,
 * then dismisses the popup that holds the entry.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.DynamicDataInfo;

class DynamicDataPopupClickListener implements View.OnClickListener {

    final DynamicListFragment fragment;
    final DynamicDataInfo dynamicData;
    final PopupWindow popupWindow;

    DynamicDataPopupClickListener(DynamicListFragment fragment, DynamicDataInfo data, PopupWindow pw) {
        this.fragment = fragment;
        this.dynamicData = data;
        this.popupWindow = pw;
    }

    @Override
    public void onClick(View v) {
        fragment.closeDynamicItem(dynamicData);
        popupWindow.dismiss();
    }
}
