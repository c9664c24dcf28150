/*
 * Backs a two-level expandable list in which each MissionListData entry is a group. A group's
 * header shows its MissionGroup, and its children are that entry's Attachment list. getGroupView
 * and getChildView reuse recycled rows through view holders kept in the row tag, then bind
 * content. A header is hidden when its group has no attachments, or when only one group has
 * attachments and this group has sort 0. Child rows of type 15 show course activity data laid out
 * by the mode given at construction, and every row gets click, long-click, swipe and action-button
 * handlers that each hold this adapter and the row's attachment.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.downloadcenter.ui.SwipeLeftDeleteItem;
import com.elnoren.mobile.fanya.MissionListData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference, not copied: group i is missionData.get(i), and its children are that
     * entry's mission list, so changes the caller makes are read on the next bind.
     */
    List<MissionListData> missionData;
    /**
     * Set through setListener and package-private, so the handler classes built with this adapter
     * can reach it.
     */
    AttachmentActionListener listener;
    private Context context;
    /**
     * Chooses the child-row fields for type 15: 0 shows name, icon and status; 1 adds the content
     * line; 3 leaves name and icon only; any other value shows content and time and hides the
     * status.
     */
    private int mode;
    /**
     * Holds the last swipeable row passed through bindSwipe; each newly bound row replaces it.
     */
    SwipeLeftDeleteItem swipeItem;

    public AttachmentAdapter(List<MissionListData> missionData, Context context, int mode) {
        this.missionData = missionData;
        this.context = context;
        this.mode = mode;
    }

    /**
     * Row-action callbacks: clone and delete receive both positions, move receives only the group,
     * and canEdit answers whether an attachment may be edited.
     */
    public interface AttachmentActionListener {

        void onCloneClick(int groupPosition, int childPosition, Attachment attachment);

        void onMoveClick(MissionGroup missionGroup, Attachment attachment);

        void onTransferClick(Attachment attachment);

        void onDeleteClick(int groupPosition, int childPosition, Attachment attachment);

        void onItemClick(Attachment attachment);

        void onItemEdit(Attachment attachment);

        boolean canEdit(Attachment attachment);
    }

    @Override
    public int getGroupCount() {
        return missionData.size();
    }

    @Override

    public int getChildrenCount(int groupPosition) {
        return missionData.get(groupPosition).getMissionList().size();
    }

    @Override

    public Object getGroup(int groupPosition) {
        return missionData.get(groupPosition).getMissionGroup();
    }

    @Override

    public Object getChild(int groupPosition, int childPosition) {
        return missionData.get(groupPosition).getMissionList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * IDs are positions, so with hasStableIds true a child's ID is only its index within its
     * group, and the same index in two groups gives the same ID.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // First use inflates the layout and caches its views in a holder kept as the row's tag; a
        // recycled row reuses that holder instead of looking the views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mission_item_group, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        bindGroupView(holder, isExpanded, (MissionGroup) getGroup(groupPosition), groupPosition);

        return convertView;
    }

    private void bindGroupView(GroupViewHolder holder, boolean isExpanded, MissionGroup
            missionGroup, int groupPosition) {

        // A group judged empty keeps its row in the list but collapses the container, so its
        // header takes no space.
        if (isGroupEmpty(groupPosition)) {
            holder.containerView.setVisibility(View.GONE);
        } else {
            holder.containerView.setVisibility(View.VISIBLE);
            holder.titleView.setText(missionGroup.getName());
            holder.arrowView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mission_group_open, 0, 0, 0);
            // Expanded headers show the close drawable and collapsed ones the open drawable; it is
            // set on every bind because recycled headers still carry the previous group's
            // drawable.
            if (isExpanded) {
                holder.arrowView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mission_group_close, 0, 0, 0);
            } else {
                holder.arrowView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mission_group_open, 0, 0, 0);
            }
        }
    }

    /**
     * Returns false when missionData is null. Example: group A has sort 0 and two attachments,
     * group B has sort 1 and none. That is one non-empty group, so A hides through the first check
     * and B through the second, leaving no header visible.
     */
    private boolean isGroupEmpty(int groupPosition) {
        if (missionData != null) {
            MissionListData listData = missionData.get(groupPosition);
            if (countNonEmptyGroups(missionData) == 1 && listData.getMissionGroup().getSort() == 0) {
                return true;
            }
            if (listData != null && listData.getMissionList().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts entries whose attachment list is neither null nor empty; it walks every group again
     * on each header bind.
     */
    private int countNonEmptyGroups(List<MissionListData> missionListDatas) {
        List<MissionListData> filterItems = new ArrayList<>();
        for (MissionListData data : missionListDatas) {
            List<Attachment> attachments = data.getMissionList();
            if (attachments == null || attachments.isEmpty()) {
                continue;
            }
            filterItems.add(data);
        }
        return filterItems.size();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        View itemView = convertView;
        ChildViewHolder holder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.mission_item, null);
            holder = new ChildViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (ChildViewHolder) itemView.getTag();
        }

        // Same lookup as getChild.
        Attachment attachment = missionData.get(groupPosition).getMissionList().get(childPosition);
        // type 15 carries the course activity data
        if (attachment.getAttachmentType() == 15) {

            // Name and icon come from the attached course activity; mode then picks the secondary
            // fields.
            AttChatCourse chatCourse = attachment.getAtt_chat_course();
            holder.nameView.setText(chatCourse.getTypeTitle());
            CommonUtils2.loadGlideImage(context, chatCourse.getLogo(), holder.iconView);

            // Mode 0 shows a fixed start label in the status view, with no content or time line.
            if (mode == 0) {
                holder.statusView.setText("开始");
                holder.contentView.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.GONE);
            } else if (mode == 1) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(chatCourse.getTjTitle());
                holder.timeView.setVisibility(View.GONE);
                holder.statusView.setText("结束");
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(chatCourse.getTjTitle());
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(chatCourse.getStartends());


                holder.statusView.setVisibility(View.GONE);

                if (mode == 3) {
                    holder.contentView.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.GONE);
                }
            }
        } else {
            // Other attachment types clear text and icon, so a recycled row does not keep the
            // previous attachment's data.
            holder.nameView.setText("");
            holder.iconView.setImageDrawable(null);
            holder.contentView.setText("");
            holder.timeView.setText("");
        }

        // Handlers are rebuilt on every bind, so each one holds the attachment now at this
        // position and not the one the recycled row showed before.
        holder.containerView.setOnClickListener(new AttachmentClickListener3(this, attachment));
        holder.containerView.setOnLongClickListener(new AttachmentLongClickListener(this, attachment));
        holder.statusView.setOnClickListener(new AttachmentItemClickListener(this, attachment));

        bindSwipe(itemView);
        bindActions(groupPosition, childPosition, itemView, holder, attachment);

        return itemView;
    }

    /**
     * Only rows whose root is a SwipeLeftDeleteItem get a swipe-state listener; other rows are
     * left as they are.
     */
    private void bindSwipe(View itemView) {
        if (itemView instanceof SwipeLeftDeleteItem) {
            swipeItem = (SwipeLeftDeleteItem) itemView;
            ((SwipeLeftDeleteItem) itemView).setOnSwipeListener(new SwipeItemStateListener(this));
        }
    }

    private void bindActions(final int groupPosition, final int childPosition, View itemView, ChildViewHolder
            holder, final Attachment attachment) {
        // Sliding is turned on each time a swipeable row is bound.
        if (itemView instanceof SwipeLeftDeleteItem) {
            SwipeLeftDeleteItem deleteItem = (SwipeLeftDeleteItem) itemView;
            deleteItem.setCanSlide(true);
        }
        // Transfer is always hidden. Clone, move and delete are labelled from string resources and
        // given handlers that carry the positions and attachment they need.
        holder.transferView.setVisibility(View.GONE);
        holder.moveView.setText(context.getResources().getString(R.string.common_move));
        holder.cloneView.setText(context.getResources().getString(R.string.mission_clone));
        holder.deleteView.setText(context.getResources().getString(R.string.common_delete));

        holder.cloneView.setVisibility(View.VISIBLE);
        holder.cloneView.setOnClickListener(new AttachmentPositionClickListener(this, groupPosition, childPosition, attachment));
        holder.moveView.setOnClickListener(new MissionGroupClickListener(this, groupPosition, attachment));
        holder.deleteView.setOnClickListener(new AttachmentChildClickListener(this, groupPosition, childPosition, attachment));
        holder.transferView.setOnClickListener(new AttachmentSingleClickListener(this, attachment));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setListener(AttachmentActionListener listener) {
        this.listener = listener;
    }

    public static class GroupViewHolder {

        public TextView titleView;
        public TextView arrowView;
        public View containerView;

        public GroupViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_group);
            arrowView = (TextView) itemView.findViewById(R.id.tv_right_arrow);
            containerView = itemView.findViewById(R.id.item_container);
        }

    }

    public static class ChildViewHolder {

        TextView contentView;
        TextView nameView;
        TextView timeView;
        ImageView iconView;
        TextView statusView;

        TextView transferView;
        TextView deleteView;
        TextView moveView;
        TextView cloneView;
        RelativeLayout containerView;

        public ChildViewHolder(View itemView) {
            contentView = (TextView) itemView.findViewById(R.id.tv_mission_content);
            nameView = (TextView) itemView.findViewById(R.id.tv_mission_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_mission_time);
            iconView = (ImageView) itemView.findViewById(R.id.iv_mission);
            statusView = (TextView) itemView.findViewById(R.id.iv_status);

            transferView = (TextView) itemView.findViewById(R.id.tv_tranfer);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            moveView = (TextView) itemView.findViewById(R.id.tv_move);
            cloneView = (TextView) itemView.findViewById(R.id.tv_clone);
            containerView = (RelativeLayout) itemView.findViewById(R.id.item_container);
        }

    }
}
