/*
 * Opens a study room when its attachment is tapped. If the room belongs to the current user,
 * matched by uid or by puid, it opens ResourceActivity with a back button. For anyone else's room
 * it opens SubscriptionTabFragment inside ContainerFragmentActivity with the owner's name, puid
 * and uid.
 */
package com.elnoren.mobile.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.ui.SubscriptionTabFragment;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.StringUtils3;

class StudyRoomClickListener implements View.OnClickListener {
    final StudyRoomAttachmentView view;
    final AttStudyRoom room;

    StudyRoomClickListener(StudyRoomAttachmentView view, AttStudyRoom room) {
        this.view = view;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        UserInfo userInfo = SessionManager.getInstance(view.context).getCurrentUser();
        // Either a matching uid or a matching puid counts as the user's own room; how null ids
        // compare is left to StringUtils3.isEqual.
        if (StringUtils3.isEqual(userInfo.getId(), room.getUid()) || StringUtils3.isEqual(userInfo.getPuid(), room.getpUid())) {
            Intent intent = new Intent(view.context, ResourceActivity.class);
            Bundle args = new Bundle();
            // The flag sits in a Bundle nested under the "args" extra, and the receiving activity
            // must read it from there.
            args.putBoolean("isShowBackBtn", true);
            intent.putExtra("args", args);
            view.context.startActivity(intent);
        } else {
            Intent data = new Intent(view.context, ContainerFragmentActivity.class);
            // The fragment class travels by name under "class" and its arguments under "data", for
            // ContainerFragmentActivity to build the fragment.
            data.putExtra("class", SubscriptionTabFragment.class.getName());
            Bundle args = new Bundle();
            args.putString("name", room.getUserName());
            args.putString("puid", room.getpUid());
            args.putString("uid", room.getUid());
            data.putExtra("data", args);
            view.context.startActivity(data);
        }
    }
}
