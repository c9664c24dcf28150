/*
 * Async task whose completion, when the result is true, sends the silent command for the stored
 * URL with 1 if the owner's silent switch is checked, otherwise 0.
 */
package com.elnoren.mobile.chat.widget;

import com.gartetor.task.AsyncTaskBase;

class SilentToggleTask extends AsyncTaskBase {

    final CourseDetailHeader owner;
    final String silentUrl;

    SilentToggleTask(CourseDetailHeader silentSwitch, String silentUrl) {
        this.owner = silentSwitch;
        this.silentUrl = silentUrl;
    }

    @Override
    public void onPostExecute(Object result) {
        if ((Boolean) result) {
            owner.sendSilentCmd(silentUrl, owner.silentSwitch.isChecked() ? 1 : 0);
        }
    }

}
