package com.gartetor.loader;

import android.content.Context;
import android.os.Bundle;

import com.gartetor.to.TDataList;

/**
 * Loads a TDataList (one page of a list) of the item class from the URL in its arguments.
 */
public class DataListLoader<T> extends ReplyLoader<TDataList<T>> {

    public DataListLoader(Context context, Bundle args, Class itemClass, boolean saveCookies) {
        super(context, args, null, TDataList.class, itemClass, saveCookies);
    }

    @Override
    TDataList<T> error(String message) {
        TDataList<T> data = new TDataList<T>();
        data.setResult(0);
        data.setErrorMsg(message);
        return data;
    }
}
