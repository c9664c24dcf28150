/*
 * Search screen whose results come from a PersonalMissionFragment. The base activity asks
 * createResultFragment for the results fragment, onQueryChanged forwards each query to it, and
 * onBackPressed returns the fragment's selected attachments to the caller.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elnoren.mobile.app.SearchActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class PersonalMissionSearchActivity extends SearchActivity2{
    private PersonalMissionFragment missionFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the setting is already in place while the base class sets
        // itself up.
        setAutoSearch(false);
        super.onCreate(savedInstanceState);
        rightButton.setText(getString(R.string.comment_serarch));
        rightButton.setTextColor(Color.parseColor("#999999"));
        rightButton.setOnClickListener(new SearchActivityClickListener(this));
        rightButton.setVisibility(View.GONE);
        historyFragment.setSearchMode(true);
    }

    @Override
    protected Fragment createResultFragment() {
        if (missionFragment == null) {
            Bundle bundle = getIntent().getExtras();
            // The intent extras are changed in place and handed to the fragment. The fragment is
            // built once, and later calls return the same instance.
            bundle.putInt("from", 1);
            bundle.putInt("type", 0x3302);
            missionFragment = PersonalMissionFragment.newInstance(bundle);
        }
        return missionFragment;
    }

    @Override
    protected void onQueryChanged(String query) {
        // Queries that arrive before the fragment exists, or once it is finishing, are dropped.
        if (missionFragment != null && !missionFragment.isFinishing()) {
            missionFragment.searchMissions(true,query);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity.
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selectList",missionFragment.getSelectedAttachments());
        setResult(RESULT_OK,data);
        super.onBackPressed();
    }
}
