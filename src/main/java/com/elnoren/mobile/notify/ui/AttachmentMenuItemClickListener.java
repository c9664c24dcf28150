/*
 * Maps a tapped entry in the homework attachment menu to the matching CreateHomeWorkActivity
 * action by comparing the adapter's string label, then closes the add menu.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;
import android.widget.AdapterView;

import com.gartetor.util.CommonUtils2;

class AttachmentMenuItemClickListener implements AdapterView.OnItemClickListener {
    final CreateHomeWorkActivity         activity;
    final CreateHomeWorkActivity.AddItemAdapter adapter;

    AttachmentMenuItemClickListener(CreateHomeWorkActivity createHomeWorkActivity,
            CreateHomeWorkActivity.AddItemAdapter addItemAdapter) {
        this.activity = createHomeWorkActivity;
        this.adapter = addItemAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String text = (String) adapter.getItem(position);
        // Labels must match exactly; the "照片" entry hides the soft keyboard before opening the
        // choose menu, and a label matching none of these branches triggers no action.
        if (text.equals("照片")) {
            CommonUtils2.hideSoftKeyboard(activity, activity.addItemGrid);
            activity.toggleChooseMenu(true);
        } else if (text.equals("笔记")) {
            activity.chooseNotes();
        } else if (text.equals("书房")) {
            activity.openResourceSelector();
        } else if (text.equals("测验")) {
            activity.openCourseFanYa();
        } else if (text.equals("投票")) {
            activity.openHomeworkWeb();
        } else if (text.equals("投票/问卷")) {
            activity.openFanYaWeb();
        }

        // Reached on every tap, including unmatched labels, so the add menu always closes.
        activity.toggleAddMenu(false);
    }
}
