/*
 * One click handler shared by toolbar buttons and the header. Left goes back, and right shows the
 * create menu in folder view or moves forward otherwise. The second right button always shows the
 * create menu, and the header opens search.
 */
package com.elnoren.mobile.resource;

import android.content.Intent;
import android.view.View;

import com.gartetor.core.R;

class ToolbarClickListener2 implements View.OnClickListener {
    final ResourceFragment fragment;

    ToolbarClickListener2(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by id, while the header is matched by identity. A view that
        // matches neither does nothing.
        int id = v.getId();
        if (id == R.id.btnLeft) {
            fragment.getActivity().onBackPressed();
        } else if (id == R.id.btnRight) {
            if (fragment.isFolderView()) {
                // The create menu is anchored to whichever right button was pressed.
                fragment.showCreateMenu(fragment.rightButton);
            } else {
                // 前进
                fragment.forwardFolder();
            }
        } else if (id == R.id.btnRight2) {
            fragment.showCreateMenu(fragment.rightButton2);
        } else if (v.equals(fragment.headerView)) {
            // 进入搜索界面
            Intent intent = new Intent(fragment.getContext(), ResourceSearchActivity.class);
            fragment.startActivity(intent);
        }
    }
}
