/*
 * On a tap in the popup list, the owning fragment selects the folder at the tapped position, and
 * then the popup window closes.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final AlbumPickerFragment owner;
    final PopupWindow window;

    PopupItemClickListener(AlbumPickerFragment albumPickerFragment, PopupWindow popupWindow) {
        owner = albumPickerFragment;
        window = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        owner.selectFolder(i);
        window.dismiss();
    }

}
