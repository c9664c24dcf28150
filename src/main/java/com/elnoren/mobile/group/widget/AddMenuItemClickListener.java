/*
 * Routes a tap in the add menu's list to the matching callback of the owning AddMenuPopup's
 * listener. The tapped row's adapter text is compared with fixed labels. On the first match, if a
 * listener is set, the callback fires and the popup window closes.
 */
package com.elnoren.mobile.group.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

class AddMenuItemClickListener implements AdapterView.OnItemClickListener {
    final AddMenuPopup owner;
    final ArrayAdapter adapter;
    final PopupWindow window;

    AddMenuItemClickListener(AddMenuPopup owner, ArrayAdapter adapter, PopupWindow window) {
        this.owner = owner;
        this.adapter = adapter;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are matched by their string, not their position, so reordering the label array in
        // AddMenuPopup keeps each label tied to its callback. With no listener set, no branch runs
        // and the window stays open.
        if (com.gartetor.util.StringUtils3.isEqual((String) adapter.getItem(position), "创建小组") && owner.listener != null) {
            owner.listener.onCreateGroup();
            window.dismiss();
        } else if (com.gartetor.util.StringUtils3.isEqual((String) adapter.getItem(position), "加入小组") && owner.listener != null) {
            owner.listener.onJoinGroup();
            window.dismiss();
        } else if (com.gartetor.util.StringUtils3.isEqual((String) adapter.getItem(position), "好友动态") && owner.listener != null) {
            owner.listener.onFriendDynamic();
            window.dismiss();
        } else if (com.gartetor.util.StringUtils3.isEqual((String) adapter.getItem(position), "新建文件夹") && owner.listener != null) {
            owner.listener.onCreateFolder();
            window.dismiss();
        } else if (com.gartetor.util.StringUtils3.isEqual((String) adapter.getItem(position), "我的话题") && owner.listener != null) {
            owner.listener.onMyTopics();
            window.dismiss();
        }
    }
}
