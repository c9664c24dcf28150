/*
 * Task callback for the add-client request: it stores the integer status the request returns under
 * KEY_ADD_CLIENT_STATE, where PushManager.isAddClientEnabled later compares it with 1.
 */
package com.elnoren.mobile.push;

import android.content.Context;

import com.gartetor.task.AsyncTaskBase;

class AddClientCallback extends AsyncTaskBase {

    final PushManager manager;
    final Context context;

    AddClientCallback(PushManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onPostExecute(Object result) {
        Integer status = (Integer) result;
        PushPrefs.putInt(context, PushPrefs.KEY_ADD_CLIENT_STATE, status);
    }

}
