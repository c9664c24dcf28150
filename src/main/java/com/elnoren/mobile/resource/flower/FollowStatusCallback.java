/*
 * Handles the follow-status reply for a user shown in FlowerDetailDialog2. On success it stores
 * both follow directions on the dialog as 1 or 0, replays the action held in pendingTag, then
 * clears the tag. Every path ends by clearing the dialog's requesting flag.
 */
package com.elnoren.mobile.resource.flower;

import com.elnoren.mobile.login.personalInfo.FollowStatusLoader;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

class FollowStatusCallback implements  FollowStatusLoader.FollowStatusCallback {
    final FlowerDetailDialog2 owner;
    final UserInfo user;
    FollowStatusCallback(FlowerDetailDialog2 owner, UserInfo user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onFollowStatusLoaded(Result followStatus) {
        if (followStatus.getStatus() == 1) {
            try {
                JSONObject json = new JSONObject(followStatus.getRawData());
                JSONObject json2 = json.optJSONObject("data");
                owner.myFollowState = json2.optBoolean("isFollower") ? 1 : 0;
                owner.targetFollowState = json2.optBoolean("isFollowed") ? 1 : 0;
                owner.onItemAction(owner.pendingTag, user);
                // The tag is cleared only after the replayed action has run with the new follow
                // states. A parse failure skips this step and leaves the tag set.
                owner.pendingTag = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!StringUtils3.isEmpty(owner.pendingTag)) {
                owner.pendingTag = "";
            }
        }
        owner.requesting = false;
    }
}
