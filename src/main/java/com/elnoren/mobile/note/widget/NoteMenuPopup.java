/*
 * Builds note-operation popup menus whose rows are string resource ids and forwards taps to a
 * MenuActionListener. Each of the three builders fills the shared menuItems array, builds the same
 * 112dp window and attaches its own click listener. Those listeners compare the ids reported by
 * MenuAdapter, so the order of rows does not affect which action a tap triggers.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

/**
 * 笔记操作菜单
 */
public class NoteMenuPopup {
    MenuActionListener listener;
    /**
     * Shared by every popup built from this instance and read by MenuAdapter at bind time.
     * Building a second menu therefore replaces the rows an earlier, still-open popup draws on its
     * next bind.
     */
    private int[] menuItems;

    /**
     * Two rows, pcenter_notes_my_createfolder then pcenter_notes_my_reorder, handled by
     * NoteMenuClickListener.
     */
    public PopupWindow createBasicMenu(Context context) {
        View notePopView = LayoutInflater.from(context).inflate(R.layout.note_popupwindow, null);

        context.getResources();

        menuItems = new int[]{
                R.string.pcenter_notes_my_createfolder,
                R.string.pcenter_notes_my_reorder
        };

        PopupWindow popupWindow = new PopupWindow(notePopView, DisplayUtils.dp2px(context, 112),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) notePopView.findViewById(R.id.listView);
        MenuAdapter menuAdapter = new MenuAdapter();
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new NoteMenuClickListener(this, popupWindow));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    /**
     * Picks one of four item lists. Share rights add pcenter_notes_share_range, first in the
     * manager list and last otherwise; the manager list also adds pcenter_notes_my_createfolder.
     * For example, isNoteMangerList false with isCanShare false gives three rows: reorder,
     * menu_group_list_transfer and create_folder_subject.
     */
    public PopupWindow createMenu(Context context, boolean isNoteMangerList, boolean isCanShare) {
        View notePopView = LayoutInflater.from(context).inflate(R.layout.note_popupwindow, null);

        context.getResources();
        if (isCanShare) {
            if (isNoteMangerList) {
                menuItems = new int[]{
                        R.string.pcenter_notes_share_range,
                        R.string.pcenter_notes_my_createfolder,
                        R.string.pcenter_notes_my_reorder,
                        R.string.create_folder_subject,
                        R.string.menu_group_list_transfer
                };
            } else {
                menuItems = new int[]{
                        R.string.pcenter_notes_my_reorder,
                        R.string.menu_group_list_transfer,
                        R.string.create_folder_subject,
                        R.string.pcenter_notes_share_range
                };
            }
        } else {
            if (isNoteMangerList) {
                menuItems = new int[]{
                        R.string.pcenter_notes_my_createfolder,
                        R.string.pcenter_notes_my_reorder,
                        R.string.create_folder_subject,
                        R.string.menu_group_list_transfer
                };
            } else {
                menuItems = new int[]{
                        R.string.pcenter_notes_my_reorder,
                        R.string.menu_group_list_transfer,
                        R.string.create_folder_subject,
                };
            }
        }


        PopupWindow popupWindow = new PopupWindow(notePopView, DisplayUtils.dp2px(context, 112),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) notePopView.findViewById(R.id.listView);
        MenuAdapter menuAdapter = new MenuAdapter();
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new NoteFullMenuClickListener(this, popupWindow));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    /**
     * A single row, pcenter_notes_my_createfolder, handled by NoteFolderMenuClickListener.
     */
    public PopupWindow createFolderMenu(Context context) {
        View notePopView = LayoutInflater.from(context).inflate(R.layout.note_popupwindow, null);

        menuItems = new int[]{
                R.string.pcenter_notes_my_createfolder,
        };

        PopupWindow popupWindow = new PopupWindow(notePopView, DisplayUtils.dp2px(context, 112),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) notePopView.findViewById(R.id.listView);
        MenuAdapter menuAdapter = new MenuAdapter();
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new NoteFolderMenuClickListener(this, popupWindow));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    public void setListener(MenuActionListener listener) {
        this.listener = listener;
    }

    /**
     * Reads menuItems at bind time, not when the adapter is built.
     */
    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuItems.length;
        }

        @Override
        public Object getItem(int position) {
            return menuItems[position];
        }

        @Override
        public long getItemId(int position) {
            // The row id is the string resource id, which the click listeners compare against, so
            // the two must stay in step.
            return menuItems[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_list_popupwindow_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(com.elnoren.reader.R.id.tv_item);
            // setText with an int treats it as a string resource id.
            textView.setText(menuItems[position]);
            return convertView;
        }
    }

    public interface MenuActionListener {
        void onCreateFolder();

        void onReorder();

        void onTransfer();

        void onShareRange();

        void onCreateFolderSubject();

        void onDelete();

        void onNew();
    }
}
