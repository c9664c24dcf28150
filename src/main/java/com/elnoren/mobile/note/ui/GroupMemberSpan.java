/*
 * Clickable text span drawn in a fixed colour. If the fragment's current group id matches a stored
 * person group, a click starts AddPersonGroupMemberActivity for that group.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.contacts.ui.AddPersonGroupMemberActivity;
import com.gartetor.util.StringUtils3;

class GroupMemberSpan extends ClickableSpan {

    final DynamicListFragment fragment;

    GroupMemberSpan(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        // A blank id, or an id with no matching person group, makes the click do nothing.
        if (!StringUtils3.isBlank(fragment.currentGroupId)) {
            PersonGroup personGroup = fragment.contactManager.findPersonGroup(fragment.currentGroupId);
            if (personGroup != null) {
                Intent intent = new Intent(fragment.activity, AddPersonGroupMemberActivity.class);
                intent.putExtra("personGroup", personGroup);
                // The key is spelled "falg" and its value is 101; changing either changes the
                // extra the started activity receives.
                intent.putExtra("falg", 101);
                // The result comes back to the activity's onActivityResult with request code 1004,
                // not to this span.
                fragment.activity.startActivityForResult(intent, 1004);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the colour is set; because super is not called, the default link styling such as
        // the underline is not applied.
        ds.setColor(0xFF0099FF);
    }
}
