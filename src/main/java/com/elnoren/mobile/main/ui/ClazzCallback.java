/*
 * When a class is picked in the selection popup, opens knowledge content for the two strings
 * captured at construction and then closes the popup.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.fanya.common.model.Clazz;

class ClazzCallback implements ClazzSelectPopup.OnClazzSelectedListener {
    final MainTabActivity activity;
    final String arg1;
    final String arg2;
    final ClazzSelectPopup callback;

    ClazzCallback(MainTabActivity activity, String arg1, String arg2, ClazzSelectPopup callback) {
        this.activity = activity;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.callback = callback;
    }

    @Override
    public void onClazzSelected(Clazz ignored) {
        activity.openKnowledge(arg1, arg2);
        // Dismissed after the open call, so the popup closes whichever class was picked.
        callback.dismiss();
    }
}
