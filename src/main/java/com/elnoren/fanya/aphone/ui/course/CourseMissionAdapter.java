/*
 * Feeds an ExpandableListView with student missions. Each StudentMissionData item is one group:
 * getGroup supplies its header and its child list supplies the rows. Group and child views reuse
 * their inflated layouts through holders kept in the view tag. Each child row gets a click handler
 * that forwards its mission to the listener set by setMissionClickListener. Groups with no
 * children keep their slot but collapse their container to GONE.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.model.StudentMission;
import com.elnoren.fanya.common.model.StudentMissionData;
import com.elnoren.fanya.common.model.StudentMissionGroup;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class CourseMissionAdapter extends BaseExpandableListAdapter {
    /**
     * Not copied: the caller's list is read live, so changes made to it appear once the adapter is
     * told its data changed.
     */
    private List<StudentMissionData> data;
    private Context context;
    /**
     * Package-visible so MissionClickListener can read it at click time; while it is null, taps on
     * a mission do nothing.
     */
    OnMissionClickListener listener;

    public interface OnMissionClickListener {
        void onMissionClick(StudentMission studentMission);
    }

    /**
     * Holds the three views of a group header, so findViewById runs only when a header layout is
     * first inflated.
     */
    public static class GroupViewHolder {
        public TextView arrowView;
        public View container;
        public TextView titleView;

        public GroupViewHolder(View root) {
            this.titleView = (TextView) root.findViewById(R.id.tv_group);
            this.arrowView = (TextView) root.findViewById(R.id.tv_right_arrow);
            this.container = root.findViewById(R.id.item_container);
        }
    }

    /**
     * Child-row counterpart of GroupViewHolder; the container id comes from a different R class,
     * so the child layout must define it.
     */
    public static class ChildViewHolder {
        public TextView contentView;
        public View container;
        public ImageView iconView;
        public TextView nameView;
        public TextView tipView;
        public TextView timeView;

        public ChildViewHolder(View root) {
            this.contentView = (TextView) root.findViewById(R.id.tv_mission_content);
            this.nameView = (TextView) root.findViewById(R.id.tv_mission_name);
            this.iconView = (ImageView) root.findViewById(R.id.iv_mission);
            this.timeView = (TextView) root.findViewById(R.id.mission_time);
            this.tipView = (TextView) root.findViewById(R.id.tv_mission_tip);
            this.container = root.findViewById(com.gartetor.bookstore.R.id.itemContainer);
        }
    }

    public CourseMissionAdapter(List<StudentMissionData> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return this.data.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Every group's child list must be non-null, or this count throws.
        return this.data.get(i).getChildList().size();
    }

    @Override
    public Object getGroup(int i) {
        return this.data.get(i).getGroup();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.data.get(groupPosition).getChildList().get(childPosition);
    }

    /**
     * Ids are plain positions, so they change when items move, which is why hasStableIds returns
     * false.
     */
    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int j) {
        return j;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        // With no view to recycle, a header is inflated and its holder stored as the tag;
        // otherwise the holder is read back from the tag.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.student_mission_item_group, null);
            holder = new GroupViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        bindGroupView(holder, b, (StudentMissionGroup) getGroup(i), i);
        return view;
    }

    private void bindGroupView(GroupViewHolder holder, boolean b, StudentMissionGroup studentMissionGroup, int i) {
        // An empty group stays in the list, but its container is GONE so it takes no visible
        // space.
        if (isGroupEmpty(i)) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
            holder.titleView.setText(studentMissionGroup.getName());
            // b is the expanded flag: an expanded group gets the close arrow and a collapsed one
            // the open arrow.
            if (b) {
                holder.arrowView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mission_group_close, 0, 0, 0);
            } else {
                holder.arrowView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mission_group_open, 0, 0, 0);
            }
            holder.arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the item exists and its child list is empty. A null data list or null
     * item counts as non-empty, and a null child list throws.
     */
    private boolean isGroupEmpty(int i) {
        if (this.data != null) {
            StudentMissionData data = this.data.get(i);
            if (data != null && data.getChildList().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts items whose child list is non-null and non-empty; child sizes of 2, 0, null and 1
     * give 2.
     */
    private int countNonEmptyGroups(List<StudentMissionData> list) {
        List arrayList = new ArrayList<>();
        for (StudentMissionData data : list) {
            List<StudentMission> childList = data.getChildList();
            if (childList != null && !childList.isEmpty()) {
                arrayList.add(data);
            }
        }
        return arrayList.size();
    }

    @Override
    public View getChildView(int i, int j, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.student_mission_item, null);
            holder = new ChildViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        StudentMission studentMission = this.data.get(i).getChildList().get(j);
        String nameOne = studentMission.getNameOne();
        String nameTwo = studentMission.getNameTwo();
        holder.nameView.setText(nameOne);
        holder.contentView.setText(nameTwo);
        // The content line is hidden when nameTwo is empty and shown otherwise, so a recycled row
        // never keeps a stale visibility.
        if (StringUtils3.isEmpty(nameTwo)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
        }
        // An isLook of exactly 1 hides the tip marker; any other value, 0 included, shows it.
        if (studentMission.getIsLook() == 1) {
            holder.tipView.setVisibility(View.GONE);
        } else {
            holder.tipView.setVisibility(View.VISIBLE);
        }
        CommonUtils2.loadGlideImage(this.context, studentMission.getPicUrl(), holder.iconView);
        holder.timeView.setText(studentMission.getNameFour());
        // A new listener is set on every bind, so a recycled row forwards its current mission
        // rather than the one it first showed.
        holder.container.setOnClickListener(new MissionClickListener(this, studentMission));
        return view;
    }

    /**
     * Children are not selectable, so taps reach only the container's own click listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public void setMissionClickListener(OnMissionClickListener onMissionClickListener) {
        this.listener = onMissionClickListener;
    }
}
