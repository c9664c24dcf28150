/*
 * Click handler that opens the login info screen for a talent entry by passing the adapter's
 * context with the talent's tid and puid to LoginInfoActivity.startInfoActivityWithPuid.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.TalentData;

class TalentClickListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final TalentData talent;
    TalentClickListener(SubscriptionAdapter subscriptionAdapter, TalentData talentData) {
        adapter = subscriptionAdapter;
        talent = talentData;
    }

    @Override
    public void onClick(View view) {
        LoginInfoActivity.startInfoActivityWithPuid(adapter.context, talent.getTid(),
                talent.getPuid());
    }
}
