/*
 * Lists folder resources for selection, one recycled row per list entry. Each row reads its
 * display name from ResourceConverter.toCustomFolder. A folder with sub-resources shows an enter
 * label, and a tap on that label passes the resource to the listener given through
 * setOnFolderClickListener. A folder without sub-resources shows a right-hand tag instead. The
 * list is held by reference, so the caller's changes show up on the next getView, after
 * notifyDataSetChanged.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

/**
 * 选择共享文件夹的adapter
 */

public class GroupFolderSelectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; getCount and getResourceAt read it directly, so positions map one to one
     * onto list indexes.
     */
    private List<Resource> resources;
    private LayoutInflater inflater;
    /**
     * Package-private so that FolderEnterClickListener can call it; it stays null until
     * setOnFolderClickListener runs.
     */
    OnFolderClickListener folderClickListener;

    @Override
    public Object getItem(int position) {
        return getResourceAt(position);
    }

    public GroupFolderSelectAdapter(Context context, List<Resource> resources) {
        this.context = context;
        this.resources = resources;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return resources.size();
    }

    public Resource getResourceAt(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView);
    }

    /**
     * Caches the four row views on the row's tag so recycled rows skip the findViewById lookups.
     */
    static class FolderViewHolder {
        ImageView icon;
        TextView name;
        TextView enter;
        ImageView rightTag;
    }

    /**
     * A null convertView means a new row, which is inflated and tagged with a fresh holder;
     * otherwise the holder stored on the recycled view is reused and only the data is rebound.
     */
    private View getItemView(int position, View convertView) {
        FolderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_resource_folder_forselect_groupres, null);
            holder = new FolderViewHolder();
            holder.icon = (ImageView) convertView.findViewById(com.gartetor.bookstore.R.id.ivIcon);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.rightTag =  (ImageView) convertView.findViewById(R.id.ivRightTag);
            holder.enter = (TextView) convertView.findViewById(R.id.tvEnter);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        Resource resource = getResourceAt(position);
        bindView(holder, resource);
        return convertView;
    }

    private void bindView(FolderViewHolder holder, Resource resource) {
        FolderInfo folderInfo = ResourceConverter.toCustomFolder(resource);
        holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.elnoren.reserveseat.R.drawable.ic_group_info_right_arrow, 0);
        holder.name.setText(folderInfo.getFolderName());
        holder.icon.setVisibility(View.VISIBLE);
        holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // A new listener is set on every bind so that a recycled row forwards the resource now at
        // its position, not the one it showed before.
        holder.enter.setOnClickListener(new FolderEnterClickListener(this, resource));
        // Enter and right tag are toggled together so exactly one shows; a null or empty
        // sub-resource list counts as having no children.
        if (resource.getSubResource() != null && !resource.getSubResource().isEmpty()) {
            holder.enter.setVisibility(View.VISIBLE);
            holder.rightTag.setVisibility(View.GONE);
        }else{
            holder.enter.setVisibility(View.GONE);
            holder.rightTag.setVisibility(View.VISIBLE);
        }
    }

    public void setOnFolderClickListener(OnFolderClickListener listener) {
        this.folderClickListener = listener;
    }

    public interface OnFolderClickListener {
        public void onItemClick(Resource resource);
    }
}
