/*
 * Supplies the twelve keys of a numeric keypad as strings and renders each one into an
 * item_keyboard cell. The order is digits 1 to 9, then a blank key or a decimal point, then 0,
 * then a delete key. The strings "" and "del" act as markers that both getView and
 * KeyboardItemClickListener test for, so they must stay in step.
 */
package com.elnoren.mobile.notify.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class KeyboardAdapter extends BaseAdapter {
    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    /**
     * Filled only in the constructor and never changed afterwards, so getCount is always twelve.
     */
    private List<String> items = new ArrayList<>();

    public KeyboardAdapter() {
        this(false);
    }

    /**
     * With possibleFloat true, position 9 holds "." and renders as an ordinary text key; otherwise
     * it holds "" and renders as an empty key. Position 10 is always "0" and position 11 is always
     * "del".
     */
    public KeyboardAdapter(boolean possibleFloat) {
        for (int i = 1; i < 10; ++i) {
            items.add(i + "");
        }

        if (possibleFloat) {
            items.add(".");
        } else {
            items.add("");
        }

        items.add("0");
        items.add("del");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public String getItemText(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is built only when a cell is first inflated; recycled cells reuse the one
        // stored in their tag.
        if (convertView == null) {
            Context context = parent.getContext();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_keyboard, null);
            viewHolder = new ViewHolder();
            viewHolder.numKeyView = (TextView) convertView
                    .findViewById(R.id.tv_num_key);
            viewHolder.keyContainer = (ViewGroup) convertView
                    .findViewById(R.id.vg_black);
            viewHolder.deleteIcon = (ImageView) convertView
                    .findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String text = getItemText(position);
        // The blank and delete branches hide numKeyView, so text left over from a recycled cell
        // stays hidden. The delete branch also shows the icon, and the digit branch, which also
        // covers ".", is the only one that sets text.
        if ("".equals(text)) {
            viewHolder.numKeyView.setVisibility(View.GONE);
            viewHolder.keyContainer.setVisibility(View.VISIBLE);
            viewHolder.deleteIcon.setVisibility(View.GONE);
        } else if ("del".equals(text)) {
            viewHolder.numKeyView.setVisibility(View.GONE);
            viewHolder.keyContainer.setVisibility(View.VISIBLE);
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.numKeyView.setVisibility(View.VISIBLE);
            viewHolder.numKeyView.setText(text);
            viewHolder.keyContainer.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView numKeyView;
        public ViewGroup keyContainer;
        public ImageView deleteIcon;
    }

}
