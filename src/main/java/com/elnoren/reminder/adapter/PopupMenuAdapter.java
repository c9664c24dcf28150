/*
 * Supplies a fixed menu of two strings to a list-style widget. It inflates one row layout per
 * entry and caches the row's title view in a tag holder, so recycled rows skip the view lookup.
 */
package com.elnoren.reminder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.reminder.R;

public class PopupMenuAdapter extends BaseAdapter {

    private Context context;
    private String[] menuItems = {"新增提醒", "批量编辑"};

    public PopupMenuAdapter(Context context) {
        this.context = context;
    }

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
        // The id is the index, so ids follow the order of menuItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemHolder holder = null;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // holder is stored as the tag for reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_popup_menu, null);
            holder = new MenuItemHolder();
            holder.title = (TextView) convertView.findViewById(R.id.folder_name);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }
        holder.title.setText(menuItems[position]);
        return convertView;
    }

    private class MenuItemHolder {
        public TextView title;
    }
}
