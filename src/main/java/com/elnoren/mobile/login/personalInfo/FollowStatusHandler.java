/*
 * Applies a loaded follow status to a HisActivesFragment. On success it turns isFollower and
 * isFollowed from the response's data object into 1/0 flags, then replays any tab click that was
 * waiting for them.
 */
package com.elnoren.mobile.login.personalInfo;

import com.gartetor.loader.Result;

import org.json.JSONObject;

class FollowStatusHandler implements FollowStatusLoader.FollowStatusCallback {

    final HisActivesFragment activity;

    FollowStatusHandler(HisActivesFragment owner) {
        this.activity = owner;
    }

    @Override
    public void onFollowStatusLoaded(Result result) {
        if (result.getStatus() == 1) {
            try {
                JSONObject jsonObject = new JSONObject(result.getRawData());
                jsonObject = jsonObject.optJSONObject("data");
                activity.attentionState = jsonObject.optBoolean("isFollower") ? 1 : 0;
                activity.reverseAttentionState = jsonObject.optBoolean("isFollowed") ? 1 : 0;
                // A tab click that was deferred while the status loaded runs now and is then
                // cleared, so it fires only once.
                if (activity.pendingTab != null) {
                    activity.onTabClick(activity.pendingTab);
                    activity.pendingTab = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On failure, the deferred tab is dropped without being run.
            if (activity.pendingTab != null) {
                activity.pendingTab = null;
            }
        }
        // This flag is reset on every path, including when a parse exception is caught.
        activity.profileLoading = false;
    }
}
