/*
 * Works like the room loader but for schools: whatever loadId arrives, the result goes to
 * DataParser.parseList4 with School as the type and the host's dataHolder.
 */
package com.elnoren.reserveseat.ui;

import com.elnoren.reserveseat.model.School;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class AutoSeatSchoolLoader implements DataLoader.OnCompleteListener {

    final AutoSeatActivity.AutoSeatLoaders owner;

    AutoSeatSchoolLoader(AutoSeatActivity.AutoSeatLoaders owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleteInBackground(int loadId, Result data) {
        DataParser.parseList4(owner.host.dataHolder, data, School.class);
    }
}
