/*
 * Completes the refetch that PushMessageDispatcher.handleMessage starts for type 30 and 33
 * messages. When the loader returns a TMsg with result 1, its JSON payload is passed as the raw
 * message to dispatchForeground together with the original push profile, and message species are
 * then reloaded.
 */
package com.elnoren.mobile.push;

import android.content.Context;

import com.elnoren.mobile.chat.manager.MessageSpeciesManager;
import com.elnoren.mobile.messagecenter.MessageProfile;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;

import org.json.JSONObject;

class ProfileFetchCallback extends AsyncTaskBase {

    final PushMessageDispatcher dispatcher;
    final Context context;
    final MessageProfile profile;
    final MessageSpeciesManager chatManager;

    ProfileFetchCallback(PushMessageDispatcher dispatcher, Context context,
                         MessageProfile profile, MessageSpeciesManager chatManager) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.profile = profile;
        this.chatManager = chatManager;
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result, or any result code other than 1, drops the message without storing it or
        // notifying.
        if (result != null) {
            TMsg tMsg = (TMsg) result;
            if (tMsg.getResult() == 1) {
                JSONObject object = (JSONObject) tMsg.getMsg();
                // The application context is passed on so that the later notification work does
                // not depend on the context this callback was created with.
                dispatcher.dispatchForeground(this.context.getApplicationContext(), object.toString(), this.profile);
                chatManager.loadSpecies();
            }
        }
    }
}
