/*
 * Expandable list adapter whose group rows are classes, mission groups or single missions, chosen
 * by each CourseItem's type, and whose child rows are the missions in an item's sub-list. Group
 * rows declare one view type per GroupItemType, so a recycled view carries the matching holder in
 * its tag, and each bind sets the row's texts and listeners again. Rows of attachment type 15
 * choose their visible fields from the ItemTypeSupplier's value. Button taps go to listener
 * objects built from this adapter and the item.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.SlideView;

import java.util.List;

public class TeacherCourseAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate rows, read string resources and load icons.
     */
    private Context context;
    /**
     * Held as given, not copied; every count and lookup reads it directly.
     */
    private List<CourseItem> items;

    public TeacherCourseAdapter(Context context,List<CourseItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing sub-list counts as no children, so such a group expands to nothing.
        CourseItem item = items.get(groupPosition);
        return item.getSubList() == null ? 0 :item.getSubList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public CourseItem getGroupItem(int groupPosition){
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition,childPosition);
    }

    /**
     * Expects a non-null sub-list; the list only asks for positions under getChildrenCount, which
     * is 0 when it is null.
     */
    public CourseItem getChildItem(int groupPosition,int childPosition){
        return items.get(groupPosition).getSubList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so an id names a row's place, not its
        // item.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The view type picks the layout; convertView comes from a row of the same type, so its
        // tag cast matches the branch.
        int itemType = getGroupType(groupPosition);
        CourseItem item = getGroupItem(groupPosition);
        if(itemType == GroupItemType.CLAZZ.ordinal()){
            ClazzViewHolder viewHolder;
            if(convertView == null){
                // Inflated without a parent; the layout's root must be a SlideView, since it is
                // cast to one below.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_course_clazz,null);
                viewHolder = new ClazzViewHolder();
                viewHolder.itemView = (SlideView) convertView;
                viewHolder.nameView = (TextView) convertView.findViewById(com.elnoren.email.R.id.tv_name);
                viewHolder.memberCountView = (TextView) convertView.findViewById(R.id.tv_member_count);
                viewHolder.editView = (TextView) convertView.findViewById(R.id.tv_option);
                viewHolder.endView = (TextView) convertView.findViewById(R.id.tv_option2);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ClazzViewHolder) convertView.getTag();
            }
            bindClazz(item,viewHolder);
        }else if(itemType == GroupItemType.MISSION_GROUP.ordinal()){
            MissionGroupViewHolder groupViewHolder ;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.mission_item_group,null);
                groupViewHolder = new MissionGroupViewHolder();
                groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_group);
                groupViewHolder.arrowView = (TextView) convertView.findViewById(R.id.tv_right_arrow);
                groupViewHolder.containerView = convertView.findViewById(R.id.item_container);
                convertView.setTag(groupViewHolder);
            }else{
                groupViewHolder = (MissionGroupViewHolder) convertView.getTag();
            }
            // Only the mission group is bound, with the expanded state setting its arrow.
            bindMissionGroup(item.getMissionGroup(),groupViewHolder,isExpanded,groupPosition);
        }else if(itemType == GroupItemType.MISSION.ordinal()){
            item.getMission();
            // A top-level mission shares the child mission layout and binding, with itemType 0
            // where children pass 1.
            convertView = createMissionView(convertView,item,0);
        }
        return convertView;
    }

    /**
     * The arrow shows the close drawable while expanded and the open drawable otherwise.
     */
    private void bindMissionGroup(MissionGroup group, MissionGroupViewHolder groupViewHolder, boolean isExpanded,int groupPosition) {
        groupViewHolder.titleView.setText(group.getName());
        groupViewHolder.arrowView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mission_group_open,0,0,0);
        if(isExpanded){
            groupViewHolder.arrowView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mission_group_close,0,0,0);
        }else{
            groupViewHolder.arrowView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mission_group_open,0,0,0);
        }
    }

    private void bindClazz(CourseItem item, final ClazzViewHolder viewHolder){
        Clazz clazz = item.getClazz();
        viewHolder.nameView.setText(clazz.name);
        // The member count is the fixed label followed by studentcount, e.g. 成员：30.
        viewHolder.memberCountView.setText("成员："+clazz.studentcount);
        bindClazzActions(item,viewHolder);
    }

    /**
     * Edit and end buttons get listeners built from this adapter and the item, and resetSlide runs
     * on every bind so a reused row starts from the reset state.
     */
    private void bindClazzActions(final CourseItem item,final ClazzViewHolder viewHolder){
        viewHolder.editView.setText("修改");
        viewHolder.editView.setBackgroundResource(R.color.common_edit);
        viewHolder.editView.setOnClickListener(new ClassOpenClickListener(this,item));

        viewHolder.endView.setText("结课");
        viewHolder.endView.setBackgroundResource(R.color.common_delete);
        viewHolder.endView.setOnClickListener(new ClassCloseClickListener(this,item));
        viewHolder.itemView.resetSlide();
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Children always use the mission layout with itemType 1, which reaches the action
        // listeners.
        CourseItem item = getChildItem(groupPosition,childPosition);
        item.getMission();
        convertView = createMissionView(convertView,item,1);
        return convertView;
    }

    /**
     * Inflates the mission row and caches its views on the tag once; a reused view only rebinds.
     */
    private View createMissionView(View convertView,CourseItem item,int itemType){
        MissionViewHolder missionViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_mission_item, null);
            missionViewHolder = new MissionViewHolder();
            convertView.setTag(missionViewHolder);
            missionViewHolder.itemView = convertView;
            missionViewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_mission_content);
            missionViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_mission_name);
            missionViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_mission_time);
            missionViewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_mission);
            missionViewHolder.statusView = (TextView) convertView.findViewById(R.id.iv_status);
            missionViewHolder.transferView = (TextView) convertView.findViewById(R.id.tv_tranfer);
            missionViewHolder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
            missionViewHolder.moveView = (TextView) convertView.findViewById(R.id.tv_move);
            missionViewHolder.cloneView = (TextView) convertView.findViewById(R.id.tv_clone);
            convertView.setTag(missionViewHolder);
        } else {
            missionViewHolder = (MissionViewHolder) convertView.getTag();
        }
        bindMission(item,missionViewHolder,itemType);
        return convertView;
    }

    private void bindMission(CourseItem item,MissionViewHolder viewHolder,int itemType){
        // The transfer button is hidden for every mission row.
        viewHolder.transferView.setVisibility(View.GONE);
        Attachment mission = item.getMission();
        // attachment type 15 carries a chat course
        if(mission.getAttachmentType() == 15){
            AttChatCourse chatCourse = mission.getAtt_chat_course();
            viewHolder.nameView.setText(chatCourse.getTypeTitle());
            CommonUtils2.loadGlideImage(context,chatCourse.getLogo(),viewHolder.iconView);

            // Needs a provider set through setProvider. Type 0 shows only the status button; 1
            // shows the title text and status; 3 hides content, time and status; any other type
            // shows content and time but no status.
            int type = provider.getType();
            if(type == 0){
                viewHolder.statusView.setText("开始");
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.contentView.setVisibility(View.GONE);
                viewHolder.timeView.setVisibility(View.GONE);
            }else if(type == 1){
                viewHolder.contentView.setVisibility(View.VISIBLE);
                viewHolder.contentView.setText(chatCourse.getTjTitle());
                viewHolder.timeView.setVisibility(View.GONE);
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setText("结束");
            }else{
                viewHolder.contentView.setVisibility(View.VISIBLE);
                viewHolder.contentView.setText(chatCourse.getTjTitle());
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.timeView.setText(chatCourse.getStartends());
                viewHolder.statusView.setVisibility(View.GONE);
                if(type == 3){
                    viewHolder.contentView.setVisibility(View.GONE);
                    viewHolder.timeView.setVisibility(View.GONE);
                }
            }
            // The status button gets its listener whatever its visibility.
            viewHolder.statusView.setOnClickListener(new ActivityClickListener(this,item));
        }else{
            // Other attachment types clear text and icon so a reused row shows nothing of its last
            // item.
            viewHolder.nameView.setText("");
            viewHolder.iconView.setImageDrawable(null);
            viewHolder.contentView.setText("");
            viewHolder.timeView.setText("");
        }
        bindMissionActions(item,viewHolder,itemType);
    }

    /**
     * Move, delete and clone buttons each get their own listener built from this adapter, the item
     * and itemType.
     */
    private void bindMissionActions(CourseItem item,MissionViewHolder viewHolder,int itemType){
        provider.getType();
        viewHolder.moveView.setText(context.getResources().getString(R.string.common_move));
        viewHolder.moveView.setOnClickListener(new MissionListClickListener(this,item,itemType));
        viewHolder.deleteView.setText(context.getResources().getString(R.string.common_delete));
        viewHolder.deleteView.setOnClickListener(new SubItemClickListener(this,item,itemType));
        viewHolder.cloneView.setText(context.getResources().getString(R.string.mission_clone));
        viewHolder.cloneView.setOnClickListener(new SubItemDeleteClickListener(this,item,itemType));
        // itemView is typed View, so the slide reset only runs when the row's root is a SlideView.
        if(viewHolder.itemView instanceof SlideView){
            ((SlideView) viewHolder.itemView).resetSlide();
        }
    }

    @Override
    public int getGroupTypeCount() {
        // One view type per GroupItemType; getGroupType must only return values below this count.
        return GroupItemType.values().length;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Maps item type 0, 1 and 2 to CLAZZ, MISSION_GROUP and MISSION; e.g. type 2 gives ordinal
        // 2. Other types fall back to the base adapter, which returns 0 and so gets the class row.
        CourseItem item = getGroupItem(groupPosition);
        return (item.getType() == 0) ? GroupItemType.CLAZZ.ordinal() :
                (item.getType() == 1) ? GroupItemType.MISSION_GROUP.ordinal() :
                    (item.getType() == 2) ?  GroupItemType.MISSION.ordinal() :super.getGroupType(groupPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Sets the package field below; nothing in this adapter calls the listener directly.
     */
    public void setListener(CourseActionListener listener){
        this.listener = listener;
    }
    /**
     * Item actions, each with a variant that also receives a position.
     */
    public interface CourseActionListener{

        void onItemEdit(CourseItem item);

        void onItemEditAt(CourseItem item, int position);

        void onItemEnd(CourseItem courseItem);

        void onItemEndAt(CourseItem courseItem, int position);

        void onItemDelete(CourseItem courseItem);

        void onItemDeleteAt(CourseItem courseItem, int position);
    }

    /**
     * Cached views of a class row, stored in the row's tag.
     */
    static class ClazzViewHolder{
        SlideView itemView;
        TextView nameView;
        TextView memberCountView;
        TextView editView;
        TextView endView;
    }
    static class MissionGroupViewHolder{
        TextView titleView;
        TextView arrowView;
        View containerView;
    }
    /**
     * Cached views of a mission row, including its four action buttons.
     */
    static class MissionViewHolder{
        View itemView;
        TextView contentView;
        TextView nameView;
        TextView timeView;
        ImageView iconView;
        TextView statusView;
        TextView transferView;
        TextView deleteView;
        TextView moveView;
        TextView cloneView;
    }

    /**
     * Ordinals are the group view type ids, so they run from 0 to one less than getGroupTypeCount.
     */
    public enum GroupItemType{
        CLAZZ,
        MISSION_GROUP,
        MISSION;
    }

    /**
     * Source of the type read in bindMission; null until setProvider is called.
     */
    private ItemTypeSupplier provider;

    /**
     * Supplies the state value that picks which fields a type-15 mission row shows.
     */
    public interface ItemTypeSupplier{

        int getType();

    }

    public ItemTypeSupplier getProvider() {
        return provider;
    }

    public void setProvider(ItemTypeSupplier provider) {
        this.provider = provider;
    }

    /**
     * Package-private, set through setListener.
     */
    CourseActionListener listener;
}
