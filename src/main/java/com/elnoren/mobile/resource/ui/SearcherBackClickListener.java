/*
 * Back-button handler for ResourceSelectSearcherActivity. When a fragment is present it calls
 * navigateUp(-1) on it; otherwise it sets RESULT_CANCELED and finishes the activity.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.view.View;

class SearcherBackClickListener implements View.OnClickListener {
    final ResourceSelectSearcherActivity owner;

    SearcherBackClickListener(ResourceSelectSearcherActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.fragment) {
            owner.fragment.navigateUp(-1);
        } else {
            owner.setResult(Activity.RESULT_CANCELED);
            owner.finish();
        }
    }
}
