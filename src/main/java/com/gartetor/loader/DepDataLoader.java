/*
 * Loads one TData reply through ReplyLoader, which fetches and parses it; a failure becomes a
 * TData of result 0 carrying the message, and a parsed reply keeps its raw JSON text.
 */
package com.gartetor.loader;

import android.content.Context;
import android.os.Bundle;

import com.gartetor.to.TData;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Loads a TData of the item class from the URL in its arguments.
 */
public class DepDataLoader<T> extends ReplyLoader<TData<T>> {

    public DepDataLoader(Context context, Bundle args, Class itemClass, boolean saveCookies) {
        this(context, args, null, itemClass, saveCookies);
    }

    public DepDataLoader(Context context, Bundle args, MultipartEntity entity, Class itemClass, boolean saveCookies) {
        // Passes TData.class with the item class so the base builds the generic parse type, such
        // as TData of the item class.
        super(context, args, entity, TData.class, itemClass, saveCookies);
    }

    @Override
    TData<T> error(String message) {
        TData<T> data = new TData<T>();
        data.setResult(0);
        data.setErrorMsg(message);
        return data;
    }

    @Override
    void keepJson(TData<T> reply, String json) {
        reply.setJson(json);
    }
}
