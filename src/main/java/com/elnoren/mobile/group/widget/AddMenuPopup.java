/*
 * Builds the add menu as a popup 112 dp wide holding a list of four fixed labels, and holds the
 * listener that the item-click handler calls. The caller sets the listener through setMenuListener
 * and shows the returned window. The handler reads the listener field at tap time, so it can be
 * set before or after createPopup.
 */
package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

public class AddMenuPopup {
    AddMenuListener listener;

    public PopupWindow createPopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.group_popupwindow, null);
        PopupWindow popupWindow = new PopupWindow(contentView, com.gartetor.util.DisplayUtils.dp2px(context, 112.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        String[] addMenuNames = new String[]{"创建小组", "加入小组", "新建文件夹", "我的话题"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.group_popupwindow_item, addMenuNames);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AddMenuItemClickListener(this, arrayAdapter, popupWindow));
        // A background drawable is set so that, with outside touch and focus enabled, a touch
        // outside the popup dismisses it on platform versions that need a background for that.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    public void setMenuListener(AddMenuListener listener) {
        this.listener = listener;
    }

    public interface AddMenuListener {
        void onCreateGroup();
        void onJoinGroup();
        void onFriendDynamic();
        void onCreateFolder();
        void onMyTopics();
    }
}
