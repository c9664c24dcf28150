/*
 * Gives Gson the full HashMap<String, Object> type, so a JSON object string can be parsed into a
 * map.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import java.util.HashMap;

class MapTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, Object>> {

    private final TransferInfoHandler owner;

    MapTypeToken(TransferInfoHandler owner) {
        this.owner = owner;
    }
}
