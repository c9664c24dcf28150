/*
 * Completion listener for an AutoSeatActivity load that ignores loadId and hands every result to
 * DataParser.parseList4, typed as LibraryRoom, together with the owning loaders' host dataHolder.
 */
package com.elnoren.reserveseat.ui;

import com.elnoren.reserveseat.model.LibraryRoom;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class AutoSeatRoomLoader implements DataLoader.OnCompleteListener {

    final AutoSeatActivity.AutoSeatLoaders owner;

    AutoSeatRoomLoader(AutoSeatActivity.AutoSeatLoaders owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleteInBackground(int loadId, Result data) {
        DataParser.parseList4(owner.host.dataHolder, data, LibraryRoom.class);
    }
}
