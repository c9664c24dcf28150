/*
 * Adapter that shows chat items as operation rows. Each row is an OperationItemView built in code,
 * so getView never inflates the layout resource passed to the constructor.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.chat.widget.OperationItemView;

import java.util.List;

public class OperationItemAdapter extends ArrayAdapter<ChatItem> {
    public OperationItemAdapter(Context context, int resource, List<ChatItem> operationItems) {
        super(context, resource, operationItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast back to OperationItemView, the only type this method creates;
        // only new rows are constructed.
        if (convertView == null) {
            convertView = new OperationItemView(parent.getContext());
        }
        ((OperationItemView) convertView).setOperationItem(getItem(position));
        return convertView;
    }
}
