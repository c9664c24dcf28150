/*
 * Library shelf that reuses all of MyApps, replacing only the catalog type, title, drag rule and
 * add action. Since the inherited progress filter calls getAppType, only library entries reach
 * this grid.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contentcenter.ui.ContentCenterResourceActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

public class MyLibrary extends MyApps {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The add button is hidden, although onAddClicked stays overridden.
        this.addButton.setVisibility(View.GONE);
    }

    @Override
    public String getAppType() {
        return this.getString(R.string.app_cataid_library);
    }

    @Override
    protected void initViews() {
        // super.initViews sets the MyApps title first; this call overwrites it.
        super.initViews();
        this.titleView.setText("\u56fe\u4e66\u9986");
    }

    @Override
    protected int[] getUndragablePositions() {
        return this.allPositions();
    }

    /**
     * Locks every item position from 0 to count minus 1: with 3 items it returns {0, 1, 2}, and
     * with none an empty array.
     */
    private int[] allPositions() {
        int[] positions = new int[this.adapter.getCount()];
        for (int i = 0; i < positions.length; ++i) {
            positions[i] = i;
        }
        return positions;
    }

    @Override
    public void onAddClicked() {
        if (!HttpUtils2.isNetworkConnected(this)) {
            ToastUtils.showNoNetwork(this);
        } else {
            Intent intent = new Intent(this, ContentCenterResourceActivity.class);
            intent.putExtra("animType", 2);
            // The listing URL is built from the library catalog id returned by getAppType.
            intent.putExtra("url", ApiUrls.appInfosUrl(this, this.getAppType()));
            intent.putExtra("title", "\u5e94\u7528\u5e02\u573a");
            intent.putExtra("resType", 15);
            intent.putExtra("isCata", 0);
            this.startActivity(intent);
        }
    }
}
