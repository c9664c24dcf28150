/*
 * Completion listener for ChooseSeatMainActivity loads that ignores loadId and passes each result
 * to DataParser.parseMsgObject, with MyLearnInfo as the type and the host's dataHolder alongside
 * it.
 */
package com.elnoren.reserveseat.ui;

import com.elnoren.reserveseat.model.MyLearnInfo;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class ChooseSeatLearnInfoLoader implements DataLoader.OnCompleteListener {

    final ChooseSeatMainActivity.ChooseSeatLoaders owner;

    ChooseSeatLearnInfoLoader(ChooseSeatMainActivity.ChooseSeatLoaders owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleteInBackground(int loadId, Result data) {
        DataParser.parseMsgObject(owner.host.dataHolder, data, MyLearnInfo.class);
    }

}
