/*
 * Opens the member search screen for the fragment's current group and expects a result back.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GroupMemberSearchClickListener implements View.OnClickListener {
    final GroupInfoFragment fragment;

    GroupMemberSearchClickListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), GroupMemberSearchActivity.class);
        Bundle bundle = new Bundle();
        // The group parcel sits under "group" inside a Bundle stored as the "args" extra, so the
        // search screen must read it from there.
        bundle.putParcelable("group", fragment.group);
        intent.putExtra("args", bundle);
        // The screen is started from the host activity, not the fragment, so the result for
        // request code 61415 arrives in the activity's onActivityResult.
        fragment.getActivity().startActivityForResult(intent, 61415);
    }
}
