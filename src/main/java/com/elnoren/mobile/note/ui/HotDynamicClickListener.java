/*
 * Click handler that opens the dynamic list ordered with order 1: it builds an argument bundle,
 * attaches it as extras to an intent that targets DynamicListFragment, and starts that intent
 * through the owning fragment.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class HotDynamicClickListener implements View.OnClickListener {
    final HotDynamicFragment owner;

    HotDynamicClickListener(HotDynamicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("order", 1);
        DynamicListFragment fragment = new DynamicListFragment();
        fragment.setArguments(bundle);
        Intent intent = new Intent(this.owner.getActivity(), DynamicListFragment.class);
        intent.putExtras(bundle);
        this.owner.startFragment(intent);
    }
}
