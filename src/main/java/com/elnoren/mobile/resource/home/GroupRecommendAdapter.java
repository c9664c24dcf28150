/*
 * List adapter that shows recommended groups, one row per entry of the list given at construction,
 * with logo, name, a summary line and a join button. getView recycles rows through a
 * GroupViewHolder kept as the view tag, then bindView fills it. For groups not yet joined the
 * button gets a JoinClickListener that forwards to the listener set with setJoinListener. The list
 * field refers to the caller's list object, so the caller's later edits show after
 * notifyDataSetChanged.
 */
package com.elnoren.mobile.resource.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class GroupRecommendAdapter extends BaseAdapter {
    private List<Group> groups;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Must be set before a join button is tapped, because JoinClickListener calls it without a
     * null check.
     */
    OnGroupJoinListener joinListener;
    public interface OnGroupJoinListener {
        void onJoinClick(Group group);
    }

    public GroupRecommendAdapter(Context context, List<Group> groups) {
        this.context = context;
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }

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
        // The position doubles as the id, so an id follows the row slot rather than the group when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        Group group = (Group) getItem(position);

        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // its tag is reused and the findViewById lookups are skipped.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recommend_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        bindView(holder, group);
        return convertView;
    }

    private void bindView(GroupViewHolder holder, Group group) {
        // Load group logo
        if (group.getLogo_img() != null) {
            // The small logo URL is loaded with the group placeholder drawable as its fallback.
            CommonUtils2.loadGlideImage(context, group.getLogo_img().getLitimg(), holder.logoView, R.drawable.ic_group_head_item);
        }

        // Set group name
        holder.nameView.setText(group.getName());

        // Set group info with appropriate null checks
        String creatorName = group.getCreateRealName();
        if (creatorName == null) creatorName = ""; // fallback if null
        // Example: creator "A", 12 members and 3 topics give "A, 12人, 3话题"; a null creator makes
        // the line start with a comma.
        String groupInfoText = creatorName + ", " + group.getMem_count() + "人, " + group.getTopic_Count() + "话题";
        holder.contentView.setText(groupInfoText);

        // Set join button state
        if (group.getStatus_join() == 0) {
            holder.joinButton.setBackgroundResource(R.drawable.btn_join);
            holder.joinButton.setOnClickListener(new JoinClickListener(this, group));
        } else {
            holder.joinButton.setBackgroundResource(R.drawable.btn_joined);
            holder.joinButton.setOnClickListener(null);
        }
    }

    public void setJoinListener(OnGroupJoinListener joinListener) {
        this.joinListener = joinListener;
    }


    static class GroupViewHolder {
        RoundedImageView logoView;
        TextView nameView;
        TextView contentView;
        TextView joinButton;

        GroupViewHolder(View view) {
            logoView = view.findViewById(R.id.ga_avatar);
            nameView = view.findViewById(com.elnoren.email.R.id.tv_name);
            contentView = view.findViewById(R.id.tv_content);
            joinButton = view.findViewById(R.id.tv_join);
        }
    }
}
