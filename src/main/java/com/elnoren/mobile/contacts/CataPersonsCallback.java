/*
 * Turns the HTTP reply of the persons-in-catalogue request into a TMsg that carries CataPersons.
 * DepartmentsSyncTask uses it as the response callback for that request.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.contacts.bean.CataPersons;
import com.elnoren.mobile.util.FastJsonUtil;
import com.gartetor.to.TMsg;
import com.gartetor.util.HttpUtils2;

import org.apache.http.HttpEntity;

class CataPersonsCallback implements HttpUtils2.ResponseCallback {
    final DepartmentsSyncTask owner;

    CataPersonsCallback(DepartmentsSyncTask owner) {
        this.owner = owner;
    }

    @Override
    public Object onResponse(int result, HttpEntity entity) {
        return parseResponse(result, entity);
    }

    public TMsg<CataPersons> parseResponse(int respCode, HttpEntity entity) {
        // Any response code other than 1 yields null, and DepartmentsSyncTask then replaces null
        // with a generated error result.
        if (respCode != 1) {
            return null;
        }
        // FastJsonUtil parses the entity with TMsg as the outer type and CataPersons as the type
        // of its payload.
        return FastJsonUtil.parseEntity(entity, TMsg.class, CataPersons.class);
    }
}
