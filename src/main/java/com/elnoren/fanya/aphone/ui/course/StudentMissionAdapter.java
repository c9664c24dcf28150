/*
 * List adapter for StudentMission items. It builds one row per mission with a name, optional
 * content text, a picture loaded through Glide, and a formatted start time. Rows are recycled with
 * a ViewHolder stored in the view's tag.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.DateUtils;
import com.elnoren.fanya.common.model.StudentMission;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.util.List;

/**
 * The list passed in is used directly, so changes to it show up after the adapter is notified.
 */
public class StudentMissionAdapter extends BaseAdapter {

    private List<StudentMission> missions;
    private Context context;

    public StudentMissionAdapter(List<StudentMission> data, Context context) {
        this.missions = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return missions.size();
    }

    @Override
    public Object getItem(int position) {
        return missions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and tagged only when no recycled view exists. A recycled view
        // reuses its holder, so every field below must be reset for each position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.student_mission_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StudentMission studentMission = missions.get(position);
        String nameOne = studentMission.getNameOne();
        String nameTwo = studentMission.getNameTwo();
        viewHolder.nameView.setText(nameOne);
        viewHolder.contentView.setText(nameTwo);
        // Visibility is set in both branches, so a recycled row that hid the content does not stay
        // hidden for a mission that has content.
        if (StringUtils3.isEmpty(nameTwo)) {
            viewHolder.contentView.setVisibility(View.GONE);
        } else {
            viewHolder.contentView.setVisibility(View.VISIBLE);
        }
        CommonUtils2.loadGlideImage(context, studentMission.getPicUrl(), viewHolder.picView);
        String dateTime = DateUtils.getDateTime(studentMission.getStartTime());
        viewHolder.timeView.setText(dateTime);
        return convertView;
    }


    /**
     * Holds the four child views found once per inflated row to avoid repeated findViewById calls.
     */
    public static class ViewHolder {

        public TextView contentView;
        public TextView nameView;
        public ImageView picView;
        public TextView timeView;

        public ViewHolder(View convertView) {
            contentView = (TextView) convertView.findViewById(R.id.tv_mission_content);
            nameView = (TextView) convertView.findViewById(R.id.tv_mission_name);
            picView = (ImageView) convertView.findViewById(R.id.iv_mission);
            timeView = (TextView) convertView.findViewById(R.id.mission_time);
        }
    }

}
