/*
 * Confirms lifting silent mode: sets silent to 0, saves the JSON as the group extra, posts a
 * GroupSilentEvent with the switch state, then sets cancelPending.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

import com.elnoren.mobile.chat.holder.GroupSilentEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class SilentConfirmListener implements DialogInterface.OnClickListener {
    final ConversationInfoHeader owner;
    final JSONObject json;

    SilentConfirmListener(ConversationInfoHeader owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            json.put("silent", 0);
            owner.saveGroupExtra(owner.group.getGroupId(), json);
            EventBus.getDefault().post(new GroupSilentEvent(
                    owner.group.getGroupId(), owner.silentSwitch.isChecked()));
            // Set last, so a JSONException leaves it false and DismissListener rechecks the
            // switch.
            owner.cancelPending = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
