/*
 * Gson TypeToken subclass that captures the generic type List<ForwardOption> for deserialising a
 * forward option list.
 */
package com.elnoren.mobile.forward;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ForwardOptionListType extends TypeToken<List<ForwardOption>> {

    final ForwardActivity activity;

    ForwardOptionListType(ForwardActivity activity) {
        this.activity = activity;
    }
}
