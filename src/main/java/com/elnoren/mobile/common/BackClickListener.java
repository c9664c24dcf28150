/*
 * Click listener that passes a view click to the list fragment's back handling, as a back press
 * would.
 */
package com.elnoren.mobile.common;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final BaseListFragment outer;

    BackClickListener(BaseListFragment fragment) {
        outer = fragment;
    }

	@Override
	public void onClick(View v) {
        outer.onBackPressed();
    }
}
