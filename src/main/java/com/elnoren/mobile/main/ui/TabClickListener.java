/*
 * Turns a tab click into a finished activity with result code -3 and the tab's tag in the "tag"
 * extra. Views without a tag are ignored.
 */
package com.elnoren.mobile.main.ui;

import android.content.Intent;
import android.view.View;

class TabClickListener implements View.OnClickListener {
    final MainBottomFragment fragment;

    TabClickListener(MainBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            Intent intent = new Intent();
            intent.putExtra("tag", v.getTag().toString());
            fragment.activity.setResult(-3, intent);
            fragment.activity.finish();
        }
    }
}
