/*
 * Callback for saveGroupExtra that expects a Boolean result. When the save reports true, it sends
 * the silent command for the group it was given, with 1 or 0 taken from the silent switch.
 */
package com.elnoren.mobile.chat.widget;

import com.gartetor.task.TaskCallback;

class SilentSaveCallback implements TaskCallback {

    final ConversationInfoHeader owner;
    final String groupId;

    SilentSaveCallback(ConversationInfoHeader owner, String groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    @Override
    public void onPostExecute(Object result) {
        boolean success = (Boolean) result;
        if (success) {
            owner.sendSilentCommand(groupId, owner.silentSwitch.isChecked() ? 1 : 0);
        }
    }
}
