/*
 * Adapter for the list of joined groups. Each row shows the group avatar, name, a share-count line
 * and the topic count, built from the list given to the constructor and bound through a cached
 * ViewHolder.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

/**
 * 已加入的小组列表的adapter
 */
public class GroupListAdapter extends BaseAdapter {
    private Context context;
    private List<Group> groups;

    public GroupListAdapter(Context context, List<Group> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * The list must not be null, since there is no empty fallback here.
     */
    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_added_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind because a recycled row may have hidden this line for a large group.
        holder.content.setVisibility(View.VISIBLE);

        Group group = (Group) getItem(position);
        // The logo's small image is preferred; without a logo, the avatar is built from the
        // group's photo list.
        if (group.getLogo_img() != null) {
            holder.avatar.setImage(group.getLogo_img().getLitimg());
        } else {
            holder.avatar.setImage(group.getPhotoList());
        }
        holder.name.setText(group.getName());
        // Groups above 100000 members hide the share-count line: 100000 members show "共享给100000人",
        // while 100001 hide it.
        if (group.getMem_count() > 100000) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setText("共享给" + group.getMem_count() + "人");
        }
        holder.topicCount.setText(group.getTopic_Count() + "");
        return convertView;
    }

    /**
     * 只需一个holder进行管理
     */
    public class ViewHolder {
        public GroupAvatar avatar;
        public TextView name;
        public TextView content;
        public TextView topicCount;

        public ViewHolder(View view) {
            avatar = (GroupAvatar) view.findViewById(R.id.ivAvatar);
            // The name view's id comes from a different package's R class, so the item layout must
            // use that id.
            name = (TextView) view.findViewById(com.elnoren.email.R.id.tv_name);
            content = (TextView) view.findViewById(R.id.tv_content);
            topicCount = (TextView) view.findViewById(R.id.tv_topic_count);
        }

    }

}
