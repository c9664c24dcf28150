/*
 * Touch listener on each bottom tab. It detects a press on the tab that is already selected and
 * posts reselection events, then dismisses the screen's hints on every touch.
 */
package com.elnoren.mobile.main.ui;

import android.view.MotionEvent;
import android.view.View;

import com.elnoren.mobile.chat.event.MessageTabReselectedEvent;
import com.elnoren.mobile.main.Model.TabEvent;
import com.elnoren.mobile.resource.home.DoubleClickEvent;
import com.gartetor.util.StringUtils3;

import org.greenrobot.eventbus.EventBus;

class TabTouchListener implements View.OnTouchListener {
    final MainTabActivity activity;
    final String tag;
    final int position;

    TabTouchListener(MainTabActivity activity, String tag, int position) {
        this.activity = activity;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN on the tab that is already current counts. For example, a press on
        // tabMessage while it is showing posts MessageTabReselectedEvent and then a TabEvent with
        // this position.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (tag.equals(activity.tabHost.getCurrentTabTag())) {
                if (StringUtils3.isEqual(tag, "tabMessage")) {
                    //再次点击当前的消息标签
                    EventBus.getDefault().post(new MessageTabReselectedEvent());
                } else if (StringUtils3.isEqual(tag, "tabActive")) {
                    EventBus.getDefault().post(new DoubleClickEvent());
                }

                EventBus.getDefault().post(new TabEvent(position));
            }
        }

        activity.dismissHints();
        // Returning false leaves the event unconsumed, so the tab's normal click and selection
        // handling still run.
        return false;
    }
}
