/*
 * Completion listener for ReserveSeatInRoomActicity that picks a parser by loadId: one id parses a
 * LibraryRoom through parseMsgObject, another goes to parseResultStatus, and any other id is
 * ignored.
 */
package com.elnoren.reserveseat.ui;

import com.elnoren.reserveseat.model.LibraryRoom;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class ReserveSeatLoadListener implements DataLoader.OnCompleteListener {

    final ReserveSeatInRoomActicity activity;

    ReserveSeatLoadListener(ReserveSeatInRoomActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleteInBackground(int loadId, Result data) {
        switch (loadId) {
            case 64257:
                // Both parsers receive the activity's own activity field, not the
                // ReserveSeatInRoomActicity object itself.
                DataParser.parseMsgObject(activity.activity, data, LibraryRoom.class);
                break;
            case 64258:
                DataParser.parseResultStatus(activity.activity, data);
                break;
            default:
                break;
        }

    }
}
