package com.gartetor.loader;

import android.content.Context;
import android.os.Bundle;

import com.gartetor.to.TDataListNew;

/**
 * Loads a TDataListNew (the list itself in data) of the item class from the URL in its
 * arguments.
 */
public class DataListLoaderNew<T> extends ReplyLoader<TDataListNew<T>> {

    public DataListLoaderNew(Context context, Bundle args, Class itemClass, boolean saveCookies) {
        super(context, args, null, TDataListNew.class, itemClass, saveCookies);
    }

    @Override
    TDataListNew<T> error(String message) {
        TDataListNew<T> data = new TDataListNew<T>();
        data.setResult(0);
        data.setMsg(message);
        return data;
    }
}
