/*
 * Completion listener that gives every finished load, whatever its loadId, to
 * DataParser.parseResultStatus along with the host's activity. Unlike the other loaders, it names
 * no model type.
 */
package com.elnoren.reserveseat.ui;

import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class MyReserveStatusLoader implements DataLoader.OnCompleteListener {

    final MyReserveListActivity.ReserveLoaderCallbacks owner;

    MyReserveStatusLoader(MyReserveListActivity.ReserveLoaderCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleteInBackground(int loadId, Result data) {
        DataParser.parseResultStatus(owner.host.activity, data);
    }
}
