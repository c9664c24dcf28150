/*
 * Adapter that flattens a list of MissionListData entries into one list of rows. Each entry gives
 * a header row for its MissionGroup, followed by one row per attachment in its mission list.
 * getCount and getItem walk the same layout, and getItemViewType, getView and isDraggable all
 * branch on whether getItem returned a MissionGroup. Mission rows show checkboxes whose checked
 * state comes from the ItemSelectionCallback, so setSelectionCallback must be called before any
 * type-15 row is bound. The mode given to the constructor decides which text fields a mission row
 * shows.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.fanya.MissionListData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

import java.util.List;

class MissionEditAdapter extends BaseAdapter {

    private Context context;
    private List<MissionListData> groups;
    private LayoutInflater inflater;
    /**
     * Asked for each type-15 row's checked state while binding; it stays null until
     * setSelectionCallback is called.
     */
    ItemSelectionCallback selectionCallback;
    /**
     * Compared in bindMissionView with MissonGroupActivity.TYPE_COURSE, TYPE_GROUP and the literal
     * 3 to decide which fields are visible.
     */
    private int mode;
    public MissionEditAdapter(Context context, List<MissionListData> groups,int mode) {
        this.context = context;
        this.groups =groups;
        inflater = LayoutInflater.from(context);
        this.mode = mode;

    }
    public static interface ItemSelectionCallback {
        public boolean isSelected(Attachment att);

        public void onSelectionChanged(boolean isSelected, Attachment att);
    }
    /**
     * Header rows report false. Any other position reports true, including one past the end, where
     * getItem returns null.
     */
    public boolean isDraggable(int position) {
        // group header rows return false
        return !(getItem(position) instanceof MissionGroup);
    }

    /**
     * The ordinals 0 and 1 are the view type ids from getItemViewType, and the number of constants
     * is getViewTypeCount.
     */
    enum ItemType  {
        GROUP,MISSION
    }

    class GroupViewHolder {
        TextView groupNameView;
        TextView arrowView;

        public GroupViewHolder(View view) {
            groupNameView = (TextView) view.findViewById(R.id.tv_group);
            arrowView = (TextView) view.findViewById(R.id.tv_right_arrow);
        }

    }

    public static class MissionViewHolder {
        public TextView contentView;
        public TextView nameView;
        public TextView timeView;
        public ImageView iconView;
        public ImageView sortIconView;
        public CheckBox checkBox;

        public MissionViewHolder(View view) {
            contentView = (TextView) view.findViewById(R.id.tv_mission_content);
            nameView = (TextView) view.findViewById(R.id.tv_mission_name);
            timeView = (TextView) view.findViewById(R.id.tv_mission_time);
            iconView = (ImageView) view.findViewById(R.id.iv_mission);
            sortIconView = (ImageView) view.findViewById(R.id.iv_sort);
            checkBox = (CheckBox) view.findViewById(R.id.cb_selector);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof MissionGroup ? ItemType.GROUP.ordinal() : ItemType.MISSION.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    /**
     * Counts one header row per entry plus its missions. For example, an entry with 2 missions and
     * an entry with a null list give 1 + 2 + 1 = 4 rows.
     */
    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += 1;
            List<Attachment> missionList = groups.get(i).getMissionList();
            if (missionList != null) {
                count += missionList.size();
            }
        }
        return count;
    }

    /**
     * Advances a running row index past each header and each mission in the same order as
     * getCount. In the example above, position 0 is the first header, 1 and 2 are its missions and
     * 3 is the second header. Positions at or beyond getCount return null.
     */
    @Override
    public Object getItem(int position) {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (count == position) {
                return groups.get(i).getMissionGroup();
            }
            count += 1;
            List<Attachment> missionList = groups.get(i).getMissionList();
            if (missionList != null) {
                for (int j = 0; j < missionList.size(); j++) {
                    if (count == position) {
                        return missionList.get(j);
                    }
                    count += 1;
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they change whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object object = getItem(position);
        if (object instanceof MissionGroup) {
            GroupViewHolder groupViewHolder = null;
            // A recycled convertView already carries a holder of the right kind, because the list
            // only recycles views of the same view type.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mission_item_group, null);
                groupViewHolder = new GroupViewHolder(convertView);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            bindGroupView(convertView, groupViewHolder, (MissionGroup) object);
        } else {
            MissionViewHolder missionViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mission_edit_item, null);
                missionViewHolder = new MissionViewHolder(convertView);
                convertView.setTag(missionViewHolder);
            } else {
                missionViewHolder = (MissionViewHolder) convertView.getTag();
            }
            bindMissionView(convertView,missionViewHolder,(Attachment)object);
        }
        return convertView;
    }

    /**
     * Only attachments of type 15 are bound; any other type clears the recycled view's name, icon,
     * content and time.
     */
    private void bindMissionView(View view,MissionViewHolder viewHolder,Attachment attachment){
        if(attachment.getAttachmentType() == 15){
            AttChatCourse course = attachment.getAtt_chat_course();
            viewHolder.nameView.setText(course.getTypeTitle());
            CommonUtils2.loadGlideImage(context,course.getLogo(),viewHolder.iconView);
            viewHolder.sortIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.home_menu_left));
            // The old listener is removed before setChecked. Otherwise, restoring the state on a
            // recycled view would report a change for the attachment the view showed before.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            boolean checked = selectionCallback.isSelected(attachment);
            viewHolder.checkBox.setChecked(checked);
            viewHolder.checkBox.setEnabled(true);
            viewHolder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
            // A new listener tied to this attachment is attached only after the checked state is
            // set.
            viewHolder.checkBox.setOnCheckedChangeListener(new AttachmentCheckListener(this, attachment));
            // TYPE_COURSE hides content and time, and TYPE_GROUP shows only the tj title. Any
            // other mode shows both, except mode 3, which hides them again right after setting
            // them.
            if(mode == MissonGroupActivity.TYPE_COURSE){
                viewHolder.contentView.setVisibility(View.GONE);
                viewHolder.timeView.setVisibility(View.GONE);
            }else if(mode == MissonGroupActivity.TYPE_GROUP){
                viewHolder.contentView.setVisibility(View.VISIBLE);
                viewHolder.contentView.setText(course.getTjTitle());
                viewHolder.timeView.setVisibility(View.GONE);
            }else{
                viewHolder.contentView.setVisibility(View.VISIBLE);
                viewHolder.contentView.setText(course.getTjTitle());
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.timeView.setText(course.getStartends());
                if(mode == 3){
                    viewHolder.contentView.setVisibility(View.GONE);
                    viewHolder.timeView.setVisibility(View.GONE);
                }
            }
        }else{
            viewHolder.nameView.setText("");
            viewHolder.iconView.setImageDrawable(null);
            viewHolder.contentView.setText("");
            viewHolder.timeView.setText("");
        }
    }

    /**
     * Header rows show only the group's name; the arrow view is looked up but not set here.
     */
    private void bindGroupView(View view,GroupViewHolder holder,MissionGroup group) {
        holder.groupNameView.setText(group.getName());
    }

    public void setSelectionCallback(ItemSelectionCallback callback) {
        selectionCallback = callback;
    }

}
