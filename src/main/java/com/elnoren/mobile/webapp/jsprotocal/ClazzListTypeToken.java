/*
 * Captures the generic type ArrayList<Clazz> so the JSON parser can build a typed class list; the
 * host reference is only stored.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.fanya.common.model.Clazz;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ClazzListTypeToken extends TypeToken<ArrayList<Clazz>> {

    final CreateHomeworkProtocol host;

    ClazzListTypeToken(CreateHomeworkProtocol host) {
        this.host = host;
    }

}
