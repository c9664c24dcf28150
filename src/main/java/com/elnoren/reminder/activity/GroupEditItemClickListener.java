/*
 * Toggles a reminder's selection when its row is tapped in the group edit list. It keeps
 * selectedReminds and the per-row checkStates in step, pushes the states to the adapter, and
 * restyles the delete and select-all controls from the selection size.
 */
package com.elnoren.reminder.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.elnoren.reminder.R;

/**
 * 事件监听器
 */
class GroupEditItemClickListener implements AdapterView.OnItemClickListener {
    final GroupEditActivity activity;

    GroupEditItemClickListener(GroupEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        CheckBox cb = (CheckBox) view.findViewById(R.id.group_edit_item_cb);
        // Index i is used for both reminds and checkStates, so both lists must follow the row
        // order of the list view.
        cb.setChecked(!cb.isChecked());
        if(cb.isChecked()){
            activity.selectedReminds.add(activity.reminds.get(i));
        }else{
            activity.selectedReminds.remove(activity.reminds.get(i));
        }
        activity.checkStates.set(i,cb.isChecked());
        activity.adapter.setCheckedStates(activity.checkStates);
        activity.adapter.notifyDataSetChanged();
        // 设置底部按钮样式
        activity.deleteText.setBackgroundResource(activity.selectedReminds.size()>0? R.color.elnorenBlue:R.drawable.shape_line_bg);
        activity.deleteText.setTextColor          (activity.selectedReminds.size()>0? Color.WHITE:activity.getResources().getColor(R.color.timeGrey));
        // When every row is selected (e.g. 5 of 5) the label becomes 取消全选 and allChecked is set;
        // otherwise the label reads 全选.
        activity.chooseModeText.setText              (activity.selectedReminds.size()==activity.reminds.size()? "取消全选":"全选");
        activity.allChecked = activity.selectedReminds.size()==activity.reminds.size();
    }
}
