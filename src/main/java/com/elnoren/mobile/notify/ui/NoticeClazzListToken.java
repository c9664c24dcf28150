/*
 * Gson TypeToken capturing ArrayList<Clazz> for CreateNoticeActivity's JSON parsing; the activity
 * field has no role in it.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.fanya.common.model.Clazz;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class NoticeClazzListToken extends TypeToken<ArrayList<Clazz>> {
    final CreateNoticeActivity activity;

    NoticeClazzListToken(CreateNoticeActivity createNoticeActivity) {
        this.activity = createNoticeActivity;
    }
}
