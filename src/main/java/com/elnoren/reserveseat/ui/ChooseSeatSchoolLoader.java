/*
 * Completion listener for ChooseSeatMainActivity that, for any loadId, hands the result to
 * DataParser.parseList4 with School as the type, unlike its sibling loaders that use
 * parseMsgObject.
 */
package com.elnoren.reserveseat.ui;

import com.elnoren.reserveseat.model.School;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class ChooseSeatSchoolLoader implements DataLoader.OnCompleteListener {
    final ChooseSeatMainActivity.ChooseSeatLoaders owner;

    ChooseSeatSchoolLoader(ChooseSeatMainActivity.ChooseSeatLoaders owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleteInBackground(int loadId, Result data) {
        DataParser.parseList4(owner.host.dataHolder, data, School.class);
    }

}
