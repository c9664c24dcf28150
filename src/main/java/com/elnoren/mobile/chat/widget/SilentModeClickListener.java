/*
 * Dialog click handler that clears the silent flag in the given request parameters and asks the
 * owning header to update its group's silent setting. It then posts the group id and the switch's
 * checked state as a GroupSilentEvent on the default EventBus.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

import com.elnoren.mobile.chat.holder.GroupSilentEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class SilentModeClickListener implements DialogInterface.OnClickListener {

    final CourseDetailHeader owner;
    final JSONObject apiParams;

    SilentModeClickListener(CourseDetailHeader silentSwitch, JSONObject apiParams) {
        this.owner = silentSwitch;
        this.apiParams = apiParams;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            // Writes into the stored JSONObject, so anyone else holding apiParams also sees silent
            // set to 0.
            apiParams.put("silent", 0);
            owner.updateSilent(owner.group.getGroupId(), apiParams);
            EventBus.getDefault().post(new GroupSilentEvent(
                    owner.group.getGroupId(),
                    owner.silentSwitch.isChecked()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
