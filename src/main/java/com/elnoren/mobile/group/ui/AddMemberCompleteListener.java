/*
 * Fills in the Result that a background load returns, using the server's raw reply. The reply is
 * parsed into a Response, and the Result's status, data and message are set from it while the
 * load's background callback runs.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Response;
import com.elnoren.mobile.group.GroupParser;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;

class AddMemberCompleteListener implements DataLoader.OnCompleteListener {
    final CreateGroupSuccessActivity.CreateGroupLoaderCallbacks activity;

    AddMemberCompleteListener(CreateGroupSuccessActivity.CreateGroupLoaderCallbacks createGroupLoaderCallbacks) {
        this.activity = createGroupLoaderCallbacks;
    }

    @Override
    public void onCompleteInBackground(
            int id, Result result) {
        // A null parse means there was no usable reply. The message then depends on connectivity:
        // with no network the user gets a dedicated message instead of the generic add-user error.
        Response response = GroupParser.parseGroupInfo(result.getRawData());
        if (response == null) {
            result.setStatus(0);
            if (HttpUtils2.isNetworkConnected(activity.context)) {
                result.setMessage(activity.context
                        .getString(R.string.message_add_user_error));
            } else {
                result.setMessage(activity.context
                        .getString(com.elnoren.email.R.string.message_no_network));
            }
        } else {
            // Status 1 marks success and carries the parsed data along with the server's message.
            // Status 0 keeps only the server's message.
            if (response.isResult()) {
                result.setStatus(1);
                result.setData(response.getData());
                result.setMessage(response.getMsg());
            } else {
                result.setStatus(0);
                result.setMessage(response.getMsg());
            }
        }
    }
}
