/*
 * RecyclerView adapter that shows groups with an avatar, name, member count and join-status label,
 * and reports clicks through a GroupActionListener. Each bind attaches new click listeners that
 * read the adapter's listener field only when clicked, so setListener still works if it is called
 * after rows are bound. The list is kept by reference, not copied, so a caller that changes it
 * must notify whichever adapter the RecyclerView actually uses.
 */
package com.elnoren.mobile.login.personalInfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Group> groups;

    private LayoutInflater inflater;

    /**
     * This field is public and is read directly by JoinButtonListener and GroupItemClickListener.
     * While it is null, those listeners ignore clicks.
     */
    public GroupActionListener listener;

    public interface GroupActionListener {
        void onItemClick(Group group);

        void onJoinClick(Group group);

        void onQuitClick(Group group);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView contentView;
        public TextView statusView;

        public GroupViewHolder(View view) {
            super(view);
            itemView = view;
            avatarView = (ImageView) itemView.findViewById(R.id.ga_avatar);
            // The name view's id comes from a different R class than the other three views.
            nameView = (TextView) itemView.findViewById(com.elnoren.email.R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            statusView = (TextView) itemView.findViewById(R.id.tv_addedStatus);
        }
    }

    public GroupListAdapter(Context context, List<Group> list) {
        this.context = context;
        this.groups = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the RecyclerView's layout params are not
        // applied to the row root at inflation.
        View mView = inflater.inflate(R.layout.item_person_group_list, null);
        return new GroupViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder mHolder = (GroupViewHolder) holder;
        Group mGroup = groups.get(position);
        // Without a logo image, the default group head drawable is set directly. With a logo, its
        // litimg URL is loaded through CommonUtils2, and the same drawable is passed along.
        if (mGroup.getLogo_img() != null) {
            CommonUtils2.loadGlideImage(context, mGroup.getLogo_img().getLitimg(), mHolder.avatarView, R.drawable.ic_group_head_item);
        } else {
            mHolder.avatarView.setImageResource(R.drawable.ic_group_head_item);
        }

        mHolder.nameView.setText(mGroup.getName());
        mHolder.contentView.setText("共享给" + mGroup.getMem_count() + "人");
        // Status 0 and any status other than 1 get the same join text and blue-border styling.
        // Only status 1 shows the joined label, with gray text and background.
        if (mGroup.getStatus_join() == 0) {
            mHolder.statusView.setText("加入");
            mHolder.statusView.setTextColor(0xff0099ff);
            mHolder.statusView.setBackgroundResource(R.drawable.border_radius_blue);
        } else if (mGroup.getStatus_join() == 1) {
            mHolder.statusView.setTextColor(0xffcccccc);
            mHolder.statusView.setText("已加入");
            mHolder.statusView.setBackgroundResource(R.drawable.border_radius_gray);
        } else {
            mHolder.statusView.setText("加入");
            mHolder.statusView.setTextColor(0xff0099ff);
            mHolder.statusView.setBackgroundResource(R.drawable.border_radius_blue);
        }
        // The listeners are recreated on every bind, so a recycled row always acts on the group it
        // currently shows.
        mHolder.statusView.setOnClickListener(new JoinButtonListener(this, mGroup));
        mHolder.itemView.setOnClickListener(new GroupItemClickListener(this, mGroup));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return groups == null ? 0 : groups.size();
    }

    public void setListener(GroupActionListener listener) {
        this.listener = listener;
    }
}
