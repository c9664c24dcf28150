/*
 * Lists folders to choose from. A fixed head of built-in folders takes its names and icons from
 * two parallel arrays, and any FolderBean entries given through setFolders follow after it, all
 * with the same create-folder icon. Positions below folderNames.length index the arrays, and later
 * positions map to folders at position minus that length. One selected position shows a check
 * icon; setFolders and setSelectedPosition redraw the list, but the two array setters do not.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.FolderBean;
import com.elnoren.email.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class FolderChooseAdapter extends BaseAdapter {

    public Context context;
    /**
     * getView indexes this array with the same position as folderNames, so it needs at least as
     * many entries.
     */
    public int[] folderIcons = {R.mipmap.email_receiver_img, R.mipmap.email_sent_icon, R.mipmap.email_delete_icon, R.mipmap.email_junk_icon};
    public String[] folderNames = {"收件箱", "已发送", "已删除", "垃圾邮件"};

    /**
     * A single field reassigned on every getView call; it holds only the holder of the row being
     * bound.
     */
    private FolderViewHolder holder;
    private List<FolderBean> folders = new ArrayList<FolderBean>();

    /**
     * -1 matches no row, so no check icon shows until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    private class FolderViewHolder {
        public TextView folderNameView;
        public ImageView folderIconView;
        public ImageView selectIconView;
    }

    public FolderChooseAdapter(Context context) {
        this.context = context;
    }

    /**
     * No redraw is triggered; the new icons appear on the next bind.
     */
    public void setFolderIcons(int[] folderIcons) {
        this.folderIcons = folderIcons;
    }

    public void setFolderNames(String[] folderNames) {
        this.folderNames = folderNames;
    }

    public void setFolders(List<FolderBean> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 4 built-in names and 2 custom folders give 6 rows; a null or empty folders list gives
        // just the 4.
        return !ListUtils.isEmpty(folders) ? folderNames.length + folders.size() : folderNames.length;
    }

    @Override
    public Object getItem(int position) {
        // With 4 built-in names, position 5 returns the name of folders.get(1).
        return position > folderNames.length - 1 ? folders.get(position - folderNames.length).getFolderName() : folderNames[position];
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_folder_choose, null);
            holder = new FolderViewHolder();
            holder.folderNameView = (TextView) convertView.findViewById(R.id.tv_folder_name);
            holder.folderIconView = (ImageView) convertView.findViewById(R.id.iv_folder_img);
            holder.selectIconView = (ImageView) convertView.findViewById(R.id.iv_folder_select);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        if (folderNames != null && folderNames.length > 0) {
            if (position <= folderNames.length - 1) {
                holder.folderNameView.setText(folderNames[position]);
                holder.folderIconView.setImageResource(folderIcons[position]);
            } else if (position > folderNames.length - 1) {
                holder.folderNameView.setText(folders.get(position - folderNames.length).getFolderName());
                holder.folderIconView.setImageResource(R.mipmap.create_folder_icon);
            }

        }

        // Set on every bind, in both branches, so a recycled row never keeps another row's check
        // mark.
        if (selectedPosition == position) {
            holder.selectIconView.setVisibility(View.VISIBLE);
        } else {
            holder.selectIconView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
