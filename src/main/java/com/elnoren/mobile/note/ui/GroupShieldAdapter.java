/*
 * Supplies list rows for groups, each showing a group avatar and the group name, reusing inflated
 * views through a holder kept in each row's tag. A tap on a row's attention text goes through
 * GroupShieldClickListener, which reads this adapter's listener at click time and hands it that
 * row's group; GroupShieldFragment uses this to unshield a group.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组适配
 */
public class GroupShieldAdapter extends BaseAdapter {

    private List<Group> groups;
    private Context context;

    public GroupShieldAdapter(List<Group> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }


    public interface OnGroupClickListener {
        void onGroupClick(Group group);
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups == null ? null : groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // Child views are looked up only when a row is first inflated; recycled views bring their
        // holder in the tag.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_shield, null);
            holder.avatar = (GroupAvatar) convertView.findViewById(R.id.ga_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_GroupName);
            holder.attention = (TextView) convertView.findViewById(R.id.tv_attention);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        Group group = groups.get(position);
        bindGroupAvatar(group, holder.avatar);
        holder.name.setText(group.getName());
        // A fresh listener on every bind keeps a recycled row tied to the group it now shows.
        holder.attention.setOnClickListener(new GroupShieldClickListener(this, group));
        return convertView;
    }

    private void bindGroupAvatar(Group group, GroupAvatar avatarView) {
        if (group == null) {
            avatarView.setImage(new ArrayList<String>());
        }
        // A group with a logo shows the logo's small image; otherwise the avatar is built from the
        // group's photo list.
        if (group.getLogo_img() != null) {
            avatarView.setImage(group.getLogo_img().getLitimg());
        } else {
            avatarView.setImage(group.getPhotoList());
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        // Stored in the field GroupShieldClickListener reads on each click, so setting it later
        // still reaches existing rows.
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    class GroupViewHolder {
        GroupAvatar avatar;
        TextView name;
        TextView attention;
    }

    OnGroupClickListener listener;

}
