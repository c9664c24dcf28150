/*
 * Search screen on SearchBaseActivity that turns off auto-submit and hides a styled right-hand
 * search button. It creates its result fragment once and hands each searched keyword to it.
 */
package com.elnoren.mobile.resource.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elnoren.mobile.app.SearchBaseActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

public class NewHomeSearchActivity extends SearchBaseActivity{

    private NewHomeSearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so auto-submit is already off while the base class's onCreate
        // runs.
        setAutoSubmit(false);
        super.onCreate(savedInstanceState);
        rightButton.setText(getString(R.string.comment_serarch));
        rightButton.setTextColor(Color.parseColor("#999999"));
        rightButton.setOnClickListener(new ActivityActionClickListener(this));
        rightButton.setVisibility(View.GONE);

    }

    @Override
    protected Fragment createResultFragment() {
        if (searchFragment == null) {
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putInt("from", 1);
            searchFragment = NewHomeSearchFragment.newInstance(fragmentArgs);
        }
        return searchFragment;
    }

    @Override
    protected void onSearch(String keyword) {
        // Searches are dropped when the fragment has not been created yet or is finishing.
        if (searchFragment != null && !searchFragment.isFinishing()) {
            searchFragment.search(keyword);
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard using the right button's window before the default back handling
        // runs.
        CommonUtils2.hideSoftKeyboard(this, rightButton);
        super.onBackPressed();
    }



}
