package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.contacts.ui.GroupMemberSearchActivity;

/**
 * The member search of one group, opened from the group's profile list: the contacts' group
 * member search with the group id and the choice mode in its extras.
 */
public class SearchMember2Activity extends GroupMemberSearchActivity {

    public static void start(Activity activity, String groupId, boolean choiceModel) {
        Intent intent = new Intent(activity, SearchMember2Activity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("choiceModel", choiceModel);
        activity.startActivity(intent);
    }
}
