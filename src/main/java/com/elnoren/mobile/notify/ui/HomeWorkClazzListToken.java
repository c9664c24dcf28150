/*
 * Gson TypeToken capturing ArrayList<Clazz> for parsing class lists from JSON; the held activity
 * reference plays no part in it.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.fanya.common.model.Clazz;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class HomeWorkClazzListToken extends TypeToken<ArrayList<Clazz>> {
    final CreateHomeWorkActivity activity;

    HomeWorkClazzListToken(CreateHomeWorkActivity createHomeWorkActivity) {
        this.activity = createHomeWorkActivity;
    }
}
