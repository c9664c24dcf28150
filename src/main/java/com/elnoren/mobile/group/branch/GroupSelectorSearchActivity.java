/*
 * Runs a live search whose result list is a GroupSelectorFragment made from the intent extras,
 * created on first request and reused afterwards. Each keyword change goes to that fragment while
 * it is not finishing, and back asks it to finish with a false result. The right button gets a
 * label, a grey color and a ConfirmClickListener, and is hidden when the extras' selectMode is 1.
 */
package com.elnoren.mobile.group.branch;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elnoren.mobile.common.SearchActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class GroupSelectorSearchActivity extends SearchActivity {

    GroupSelectorFragment contentFragment;
    private int selectMode;//选择模式；为 1 时隐藏右侧按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate so they are already in place while the base class
        // runs its own setup.
        searchType = 2;
        setLiveSearch(true);
        super.onCreate(savedInstanceState);
        final Bundle data = getIntent().getExtras();
        if (data != null) {
            selectMode = data.getInt("selectMode");
        }
        rightButton.setText(getString(R.string.comment_serarch));
        rightButton.setTextColor(Color.parseColor("#999999"));
        rightButton.setOnClickListener(new ConfirmClickListener(this));
        if (selectMode == 1) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Fragment createResultFragment() {
        // Built once and cached, so onKeywordChanged and onBackPressed act on the same instance
        // the search displays.
        if (contentFragment == null) {
            contentFragment = GroupSelectorFragment.newInstance(getIntent().getExtras());
            contentFragment.setSelectionListener(new ConfirmButtonUpdater(this));
        }
        return contentFragment;
    }

    @Override
    protected void onKeywordChanged(String keyword) {
        // Keywords that arrive before the fragment exists, or after it starts finishing, are
        // dropped.
        if (contentFragment != null && !contentFragment.isFinishing()) {
            contentFragment.setKeyword(keyword);
        }
    }

    @Override
    public void onBackPressed() {
        if (contentFragment != null && !contentFragment.isFinishing()) {
            contentFragment.finishWithResult(false);
        }
    }


}
