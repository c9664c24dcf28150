/*
 * Opens ValidateFriendActivity for a friend id and puid sent by the page, to add or accept the
 * friend depending on operate, and reports back when that activity returns RESULT_OK. The ids live
 * in fields between the launch and onActivityResult, so a second request before the first returns
 * replaces the friendid used in the reply.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.gartetor.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendOperateHandler extends BaseJsProtocalExecutor {


    /**
     * Matched in onActivityResult to pick out the result of this launch.
     */
    private static final int FRIEND_REQUEST_CODE = 36995;
    private String friendId;
    private String puid;

    public FriendOperateHandler(Activity activity, WebClient dispatcher) {
        super(activity, dispatcher);
        clientName = "CLIENT_OPERATE_FRIEND";
    }

    @Override
    public void handle(String json) {
        startValidateFriend(json);
    }

    /**
     * 添加或者同意 好友
     */
    public void startValidateFriend(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            friendId = jo.optString("friendid");
            puid = jo.optString("puid");
            // operate 1 sets isFriend, and any other value or a missing key sets false.
            boolean isFriend = jo.optInt("operate") == 1;
            ValidateFriendActivity.startWithIdAndPid(activity, FRIEND_REQUEST_CODE, friendId, puid, isFriend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or other result codes send nothing to the page.
        if (requestCode == FRIEND_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                boolean validateFriend = (resultCode == Activity.RESULT_OK);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("friendid", friendId);
                jsonObject.put("result", validateFriend ? 1 : 0);
                // The reply holds the stored friendid and result 1.
                webClient.callJsMethod(clientName, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
