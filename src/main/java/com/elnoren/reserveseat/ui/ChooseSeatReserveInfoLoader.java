/*
 * Completion listener for ChooseSeatMainActivity loads that sends every finished result, whatever
 * its loadId, to DataParser.parseMsgObject typed as ReserveInfo, together with the host's
 * dataHolder.
 */
package com.elnoren.reserveseat.ui;

import com.elnoren.reserveseat.model.ReserveInfo;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class ChooseSeatReserveInfoLoader implements DataLoader.OnCompleteListener {

    final ChooseSeatMainActivity.ChooseSeatLoaders owner;

    ChooseSeatReserveInfoLoader(ChooseSeatMainActivity.ChooseSeatLoaders owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleteInBackground(int loadId, Result data) {
        DataParser.parseMsgObject(owner.host.dataHolder, data, ReserveInfo.class);
    }

}
