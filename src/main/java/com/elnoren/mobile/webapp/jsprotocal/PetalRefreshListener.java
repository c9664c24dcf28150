/*
 * When the flower dialog reports a score change, triggers CLIENT_REFRESH_EVENT through the owning
 * NewPetalClient's web client, if one is set.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.fanya.flower.FlowerDialog;

class PetalRefreshListener implements FlowerDialog.FlowerDialogListener {

    final NewPetalClient owner;

    PetalRefreshListener(NewPetalClient owner) {
        this.owner = owner;
    }

    @Override
    public void onScoreChanged() {
        if (owner.webClient != null) {
            owner.webClient.triggerEvent("CLIENT_REFRESH_EVENT");
        }
    }
}
