/*
 * Shows each FolderBean in the inherited items list as one row holding its full name, reusing
 * recycled rows through a holder stored as the view's tag. The count and item lookup are not
 * overridden here.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.FolderBean;
import com.elnoren.email.utils.ListUtils;

/**
 * 功能描述：文件夹列表展示类
 */
public class FolderListAdapter extends BaseListAdapter<FolderBean> {

    private class FolderItemViewHolder {
        TextView folderNameView;
    }

    public FolderListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderItemViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myfolder_list, null);
            holder = new FolderItemViewHolder();
            holder.folderNameView = (TextView) convertView.findViewById(R.id.folder_name);
            convertView.setTag(holder);
        } else {
            holder = (FolderItemViewHolder) convertView.getTag();
        }
        // With an empty list the row keeps whatever text it had; otherwise getFullName is shown,
        // not getFolderName.
        if (!ListUtils.isEmpty(items)) {
            holder.folderNameView.setText(items.get(position).getFullName());
        }
        return convertView;
    }

}
