/*
 * Opens the person search screen with contacts shown and choice mode on, and waits for its result
 * under request code 1.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ui.AllPersonSearchActivity;

import java.util.ArrayList;

class SelectMembersClickListener implements View.OnClickListener {
    final CreateGroupSuccessActivity activity;

    SelectMembersClickListener(CreateGroupSuccessActivity createGroupSuccessActivity) {
        this.activity = createGroupSuccessActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AllPersonSearchActivity.class);
        Bundle bundle = new Bundle();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("showContacts", true);
        bundle.putBoolean("choiceModel", true);
        // Current selections are passed in only when the activity's from value is 2. They go in as
        // the list from getPersonList(11), with that list's size as selCount.
        if (activity.from == 2) {
            ArrayList<ContactPersonInfo> selectedList = activity.selectedPersons.getPersonList(
                    11);
            bundle.putInt("selCount", selectedList.size());
            bundle.putParcelableArrayList("selectedItems", selectedList);
        }
        intent.putExtras(bundle);
        // The chosen people come back through the activity's onActivityResult with request code 1.
        activity.startActivityForResult(intent, 1);
    }
}
