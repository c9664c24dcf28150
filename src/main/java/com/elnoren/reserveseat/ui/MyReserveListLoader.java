/*
 * Completion listener for MyReserveListActivity's loaders that ignores loadId and passes each
 * result to DataParser.parseMsgObject as a ReserveList, giving it the host's activity rather than
 * a dataHolder.
 */
package com.elnoren.reserveseat.ui;

import com.elnoren.reserveseat.model.ReserveList;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class MyReserveListLoader implements DataLoader.OnCompleteListener {

    final MyReserveListActivity.ReserveLoaderCallbacks owner;

    MyReserveListLoader(MyReserveListActivity.ReserveLoaderCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleteInBackground(int loadId, Result data) {
        DataParser.parseMsgObject(owner.host.activity, data, ReserveList.class);
    }
}
