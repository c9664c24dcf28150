/*
 * Subclassing Gson's TypeToken captures HashMap<String, String> as a runtime Type for parsing the
 * Alipay sign reply.
 */
package com.elnoren.mobile.pay.ui;

import java.util.HashMap;

class MapTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, String>> {

    final PayRequestTask owner;

    MapTypeToken(PayRequestTask owner) {
        this.owner = owner;
    }

}
