/*
 * Feeds an expandable list from MissionListData entries, where each entry gives a MissionGroup
 * header and a list of Attachment rows. A group header is hidden when its list is empty, or when
 * exactly one group has rows and this group's sort is 0. Child rows are bound by bindChildCommon,
 * which fills type 15 attachments and clears every other type, and then by bindChildActions for
 * the buttons. The mode passed at construction decides which texts and buttons show. Each button
 * gets a small listener object that captures the row's positions and attachment and calls the
 * MissionActionListener stored in listener.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.downloadcenter.ui.SwipeLeftDeleteItem;
import com.elnoren.mobile.fanya.MissionListData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableAdapter
 */

public class MissionAdapter extends BaseExpandableListAdapter {
    /**
     * Package-private so MoveClickListener2 can look up a group at click time; the constructor
     * keeps the caller's list reference, so changes to that list show after notifyDataSetChanged.
     */
    List<MissionListData> missionData;
    private Context context;

    /**
     * Stored as the header view's tag, so a recycled header reuses its looked-up views instead of
     * searching again.
     */
    public static class GroupViewHolder {
        public TextView groupTitle;
        public TextView arrowView;
        public View containerView;

        public GroupViewHolder(View itemView) {
            groupTitle = (TextView) itemView.findViewById(R.id.tv_group);
            arrowView = (TextView) itemView.findViewById(R.id.tv_right_arrow);
            containerView=itemView.findViewById(R.id.item_container);
        }
    }

    /**
     * itemView is kept so that bindChildActions can reset the row when it is a SlideView.
     */
    public static class ChildViewHolder {
        View itemView;
        TextView nameView;
        TextView contentView;
        TextView timeView;
        TextView statusView;
        TextView transferView;
        ImageView logoView;
        TextView deleteView;
        TextView moveView;
        TextView cloneView;

        public ChildViewHolder(View itemView) {
             this.itemView=itemView;
            contentView = (TextView) itemView.findViewById(R.id.tv_mission_content);
            nameView = (TextView) itemView.findViewById(R.id.tv_mission_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_mission_time);
            logoView = (ImageView) itemView.findViewById(R.id.iv_mission);
            statusView = (TextView) itemView.findViewById(R.id.iv_status);
            transferView= (TextView)itemView.findViewById(R.id.tv_tranfer);
            deleteView= (TextView)itemView.findViewById(R.id.tv_delete);
            moveView= (TextView)itemView.findViewById(R.id.tv_move);
            cloneView= (TextView)itemView.findViewById(R.id.tv_clone);
        }

    }


    /**
     * mode picks the row variant: bindChildCommon and bindChildActions treat 0, 1 and 3 separately
     * and handle every other value alike.
     */
    public MissionAdapter(List<MissionListData> missionData, Context context,int mode) {
        this.missionData = missionData;
        this.context = context;
        this.mode=mode;
    }


    @Override
    public int getGroupCount() {
        // Counts every group, including the ones whose header bindGroup hides.
        return missionData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are counted even under a header that bindGroup hides.
        return missionData.get(groupPosition).getMissionList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the MissionGroup, not the MissionListData, and getGroupView casts it back.
        return missionData.get(groupPosition).getMissionGroup();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return missionData.get(groupPosition).getMissionList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so a child id is unique only within its group.
        return groupPosition;
    }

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

        GroupViewHolder groupViewHolder;
        // A holder is built and tagged only for a newly inflated view; a recycled view takes its
        // holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mission_item_group, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        bindGroup(groupViewHolder, isExpanded, (MissionGroup) getGroup(groupPosition),groupPosition);
        return convertView;
    }

    /**
     * A hidden header still takes a list row, but its container is set to GONE; a visible header
     * gets the group name and an arrow drawable.
     */
    private void bindGroup(GroupViewHolder holder, boolean isExpanded, MissionGroup group,int groupPosition) {
      if (isGroupEmpty(groupPosition)){
          holder.containerView.setVisibility(View.GONE);
      }else{
          holder.containerView.setVisibility(View.VISIBLE);
          holder.groupTitle.setText(group.getName());
          // The expanded state shows the close drawable and the collapsed state shows the open
          // drawable.
          if (isExpanded) {
              holder.arrowView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mission_group_close, 0, 0, 0);
          } else {
              holder.arrowView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mission_group_open, 0, 0, 0);
          }
      }

    }

    /**
     * Example: group A (sort 0, no rows) and group B (sort 2, four rows) make one non-empty group,
     * so A is hidden by both tests and B shows; if B's sort were 0 instead, B's header would be
     * hidden as well.
     */
    private boolean isGroupEmpty(int groupPosition) {
        if (missionData!= null){

            MissionListData listData=missionData.get(groupPosition);

            if (countNonEmptyGroups(missionData)==1&&listData.getMissionGroup().getSort()==0){
                return true;
            }

            if (listData!=null&&listData.getMissionList().isEmpty()){
                return true;
            }
        }
        return false;
    }


    /**
     * A group counts when its list is non-null and non-empty, so the result runs from 0 up to
     * getGroupCount.
     */
    private int countNonEmptyGroups(List<MissionListData> missionData) {
       List<MissionListData> datas=new ArrayList<>();
        for (MissionListData missionListData:missionData){
            List<Attachment> missionList=missionListData.getMissionList();
            if (missionList!=null&&!missionList.isEmpty()){
                datas.add(missionListData);
            }
        }

        return datas.size();

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        // Same recycling pattern as getGroupView, using ChildViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_mission_item, null);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The same Attachment object that getChild returns for these positions.
        Attachment attachment = missionData.get(groupPosition).getMissionList().get(childPosition);

        bindChildCommon(attachment,viewHolder,groupPosition,childPosition);
       // For type 15 the per-mode fields are set again; statusView visibility is not touched here,
       // so it stays as bindChildCommon left it.
       if (attachment.getAttachmentType()== 15){
           AttChatCourse att_chat_course = attachment.getAtt_chat_course();


           viewHolder.nameView.setText(att_chat_course.getTypeTitle());
           CommonUtils2.loadGlideImage(context, att_chat_course.getLogo(), viewHolder.logoView);

           if (mode==0){
               viewHolder.statusView.setText("开始");
               viewHolder.contentView.setVisibility(View.GONE);
               viewHolder.timeView.setVisibility(View.GONE);

           }else if (mode==1) {
               viewHolder.contentView.setVisibility(View.VISIBLE);
               viewHolder.contentView.setText(att_chat_course.getTjTitle());
               viewHolder.timeView.setVisibility(View.GONE);
               viewHolder.statusView.setText("结束");

           } else {
               viewHolder.contentView.setVisibility(View.VISIBLE);
               viewHolder.contentView.setText(att_chat_course.getTjTitle());
               viewHolder.timeView.setVisibility(View.VISIBLE);
               viewHolder.timeView.setText(att_chat_course.getStartends());
               viewHolder.statusView.setVisibility(View.GONE);

               if (mode==3){
                   viewHolder.contentView.setVisibility(View.GONE);
                   viewHolder.timeView.setVisibility(View.GONE);
               }

           }
       }

        // setOnClickListener replaces the listener bindChildCommon attached, so every row's status
        // view ends up with the edit listener, even when it is hidden or the row is not type 15.
        viewHolder.statusView.setOnClickListener(new AttachmentEditClickListener(this,attachment));



        return convertView;
    }

    private void bindChildCommon(Attachment attachment,ChildViewHolder viewHolder,int groupPosition, int childPosition) {

        // The transfer view is hidden for every row in every mode.
        viewHolder.transferView.setVisibility(View.GONE);

        // Type 15 rows take their name, logo and titles from their chat course object.
        if (attachment.getAttachmentType()== 15) {
            AttChatCourse att_chat_course = attachment.getAtt_chat_course();

            viewHolder.nameView.setText(att_chat_course.getTypeTitle());
            CommonUtils2.loadGlideImage(context, att_chat_course.getLogo(), viewHolder.logoView);

            // Mode 0 shows only a fixed status label. Mode 1 adds the course title with another
            // fixed label. Other modes show title and time and hide the status. Mode 3 then hides
            // title and time too, leaving only name and logo.
            if (mode == 0) {
                viewHolder.statusView.setText("开始");
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.contentView.setVisibility(View.GONE);
                viewHolder.timeView.setVisibility(View.GONE);

            } else if (mode == 1) {
                viewHolder.contentView.setVisibility(View.VISIBLE);
                viewHolder.contentView.setText(att_chat_course.getTjTitle());
                viewHolder.timeView.setVisibility(View.GONE);
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setText("结束");


            } else {
                viewHolder.contentView.setVisibility(View.VISIBLE);
                viewHolder.contentView.setText(att_chat_course.getTjTitle());
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.timeView.setText(att_chat_course.getStartends());
                viewHolder.statusView.setVisibility(View.GONE);

                if (mode == 3) {
                    viewHolder.contentView.setVisibility(View.GONE);
                    viewHolder.timeView.setVisibility(View.GONE);
                }

            }

            viewHolder.statusView.setOnClickListener(new AttachmentStatusClickListener(this,attachment));
        } else {
            // Rows of other types clear every field a type 15 row could have set, because holders
            // and their views are reused across rows.
            viewHolder.nameView.setText("");
            viewHolder.logoView.setImageDrawable(null);
            viewHolder.contentView.setVisibility(View.GONE);
            viewHolder.timeView.setVisibility(View.GONE);
            viewHolder.statusView.setVisibility(View.GONE);
        }
        // Action buttons are bound for every row, whatever its type.
        bindChildActions(attachment,viewHolder,groupPosition,childPosition);
    }

    private void bindChildActions(Attachment attachment, ChildViewHolder viewHolder, int groupPosition, int childPosition) {

        // Move shows in modes 0 and 3, and clone shows in every mode except 3; the delete button's
        // visibility is never changed here.
        if (mode==0||mode==3) {
            viewHolder.moveView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.moveView.setVisibility(View.GONE);
        }
        if (mode==3) {
            viewHolder.cloneView.setVisibility(View.GONE);
        }else {
            viewHolder.cloneView.setVisibility(View.VISIBLE);
        }

        viewHolder.moveView.setText(context.getResources().getString(R.string.common_move));
        // Listeners are rebuilt on each bind so that a recycled view reports the positions and
        // attachment it shows now.
        viewHolder.moveView.setOnClickListener(new MoveClickListener2(this,groupPosition,attachment));

        viewHolder.deleteView.setText(context.getResources().getString(R.string.common_delete));
        viewHolder.deleteView.setOnClickListener(new DeleteClickListener4(this,groupPosition,childPosition,attachment));

        viewHolder.cloneView.setText(context.getResources().getString(R.string.mission_clone));
        viewHolder.cloneView.setOnClickListener(new CloneClickListener(this,groupPosition,childPosition,attachment));

        // A recycled row that is a SlideView is reset before it shows its new content.
        if (viewHolder.itemView instanceof SlideView){
            ((SlideView)viewHolder.itemView).reset();
        }

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, which lets child clicks reach an OnChildClickListener.
        return true;
    }

    /**
     * Read by the click listener classes at click time; the edit and status listeners check it for
     * null, while the clone, delete and move listeners need it to be set.
     */
    MissionActionListener listener;
   /**
    * Fixed at construction; bindChildCommon and bindChildActions read it on every bind.
    */
   private int mode;
    private SwipeLeftDeleteItem swipeItem;

    public void setListener(MissionActionListener listener) {
        this.listener = listener;
    }


    /**
     * Row action callbacks; each one receives the attachment, and delete and clone also receive
     * its group and child positions.
     */
    public interface MissionActionListener {
        void onDelete(int groupPosition, int childPosition, Attachment attachment);

        void onMove(MissionGroup group, Attachment attachment);

        void onTransfer(Attachment attachment);

        void onClone(int groupPosition, int childPosition, Attachment attachment);

        void onAttachmentClick(Attachment attachment);

        void onEdit(Attachment attachment);

        boolean onLongPress(Attachment attachment);
    }

}
