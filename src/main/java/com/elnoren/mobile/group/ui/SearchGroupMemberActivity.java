/*
 * Searches a group's members on top of the shared search screen. onCreate reads the group and the
 * caller's intent_from code from the "args" bundle. Each submitted keyword adds a
 * GroupMemberFragment built from those values. When the code is 44030, finish reports that
 * fragment's deleted members and admin-changed members back to the caller.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.search.history.SearchActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class SearchGroupMemberActivity extends SearchActivity {

    private GroupMemberFragment searchFragment;
    private Group group;
    private int intentFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // searchType is assigned before super.onCreate, so it is already set while the base search
        // screen initialises.
        this.searchType = 12;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("args");
        // Without an "args" bundle, group stays null and intentFrom stays 0, so finish never sets
        // a result.
        if (args != null) {
            this.group = args.getParcelable("groupInfo");
            this.intentFrom = args.getInt("intent_from");
        }
    }

    @Override
    protected void onSearchKeyword(String keyword) {
        Bundle args = new Bundle();
        args.putInt("intent_from", intentFrom);
        args.putString("searchContent", keyword);
        args.putParcelable("groupInfo", group);
        // Each keyword adds another fragment on the back stack, but the field keeps only the
        // newest one, and that is the one finish reads.
        searchFragment = GroupMemberFragment.newInstance(args);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_search, searchFragment)
                .addToBackStack(this.getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        // A result is set only after at least one search and only for caller code 44030; otherwise
        // the caller gets the default canceled result.
        if (this.searchFragment != null && this.intentFrom == 44030) {
            Intent intent = new Intent();
            intent.putExtra("request_result_code", intentFrom);
            Bundle bundle = new Bundle();
            bundle.putSerializable("delMembers", searchFragment.deletedMembers);
            bundle.putSerializable("setAdminMembers", searchFragment.adminMembers);
            intent.putExtra("args", bundle);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
