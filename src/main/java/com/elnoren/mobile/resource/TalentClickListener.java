/*
 * Click handler that opens LoginInfoActivity through startInfoActivityWithPuid, passing the
 * adapter's context and the talent's tid and puid.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.login.ui.LoginInfoActivity;

class TalentClickListener implements View.OnClickListener {
    final ResourceAdapter owner;
    final TalentData talent;

    TalentClickListener(ResourceAdapter owner, TalentData talent) {
        this.owner = owner;
        this.talent = talent;
    }

    @Override
    public void onClick(View v) {
        LoginInfoActivity.startInfoActivityWithPuid(owner.context
                , talent.getTid(), talent.getPuid());
    }
}
