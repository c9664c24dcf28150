/*
 * Resource search screen: it sets searchType 14 before the base class sets up, lazily builds one
 * ResourceFragment with "from" set to 1 as its result view and reuses it, and forwards each query
 * to that fragment.
 */
package com.elnoren.mobile.resource;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.mobile.app.SearchBaseActivity;

/**
 *资源的全搜部
 */
public class ResourceSearchActivity extends SearchBaseActivity {

    private ResourceFragment resourceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        searchType = 14;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createResultFragment() {
        if (resourceFragment == null) {
            Bundle b = new Bundle();
            b.putInt("from", 1);
            resourceFragment = ResourceFragment.newInstance(b);
        }
        return resourceFragment;
    }

    @Override
    protected void onSearch(String query) {
        // A query that arrives before the fragment has been created is ignored.
        if (resourceFragment != null) {
            resourceFragment.search(query);
        }
    }
}
