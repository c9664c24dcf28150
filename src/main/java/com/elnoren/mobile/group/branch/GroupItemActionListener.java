/*
 * Routes the three choices of a ResourceSelectPopup to a GroupResourcePicker: resource selection
 * gets the stored Context, folder selection passes the stored View to showCloudDiskMenu, and note
 * selection needs neither.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.view.View;

import com.elnoren.mobile.group.ui.ResourceSelectPopup;

class GroupItemActionListener implements
        ResourceSelectPopup.ResourceSelectListener {
        final GroupResourcePicker helper;
        final Context context;
        final View view;
    GroupItemActionListener(GroupResourcePicker helper, Context context, View view) {
        this.helper = helper;
        this.context = context;
        this.view = view;
    }

    @Override
        public void onSelectRes() {
            helper.openResourceSelector(context);
        }

        @Override
		public void onSelectFolder() {
            helper.showCloudDiskMenu(view);
        }

        @Override
		public void onSelectNote() {
            helper.openNoteSelector();
        }
    }
