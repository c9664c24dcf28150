/*
 * Handles a tap on the slide image, and only for an activity whose type is "5" and which has topic
 * info. It reads the group and topic ids from that info. When sfbt is 1 it opens that single
 * topic; with any other value it opens the group's topic list. Every other case makes the tap do
 * nothing.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.fanya.common.model.ActiveTopic;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.ui.GroupTopicLauncher;
import com.gartetor.util.StringUtils3;

class PptLockClickListener implements View.OnClickListener {

    final PptLockFragment fragment;

    PptLockClickListener(PptLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils3.isEqual(fragment.active.getActive_type(), "5")) {
            ActiveTopic otherinfo = fragment.active.getOtherinfo();
            if (otherinfo != null) {
                String htid = otherinfo.getHtid();
                String xzid = otherinfo.getXzid();
                otherinfo.getType();
                int hideBanbantab = otherinfo.getSfbt();
                if (hideBanbantab == 1) {
                    Intent intent = null;
                    // htid must be numeric, since Integer.valueOf throws NumberFormatException
                    // otherwise.
                    intent = GroupTopicLauncher.buildTopicIntent(fragment.activity, null, xzid, null, Integer.valueOf(htid));
                    fragment.activity.startActivity(intent);
                } else {
                    Intent intent = null;
                    if (otherinfo != null) {
                        if(hideBanbantab == 1){
                            intent = GroupTopicLauncher.buildTopicIntent(fragment.getActivity(), null, xzid, null, Integer.valueOf(htid));
                            fragment.getActivity().startActivity(intent);
                        }
                    }
                    // The topic list is started once, here with hideRight set, as
                    // ActiveClickListener does.
                    intent = GroupNavigator.createTopicIntentFromIds(fragment.activity, null, xzid, null);
                    intent.putExtra("hideRight", true);
                    fragment.startActivity(intent);
                }
            }
        }
    }
}
