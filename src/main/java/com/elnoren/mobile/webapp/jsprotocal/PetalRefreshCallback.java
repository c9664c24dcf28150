/*
 * When the flower dialog reports a score change, fires CLIENT_REFRESH_EVENT in the owning
 * PetalClient's page, skipping it if there is no web client.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.fanya.flower.FlowerDialog;

class PetalRefreshCallback implements FlowerDialog.FlowerDialogListener {

    final PetalClient owner;

    PetalRefreshCallback(PetalClient owner) {
        this.owner = owner;
    }

    @Override
    public void onScoreChanged() {
        if (owner.webClient != null) {
            owner.webClient.triggerEvent("CLIENT_REFRESH_EVENT");
        }
    }
}
