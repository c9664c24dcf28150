package com.gartetor.loader;

import android.content.Context;
import android.os.Bundle;

import com.gartetor.to.TMsg;

/**
 * Loads a TMsg of the item class from the URL in its arguments.
 */
public class MsgLoader<T> extends ReplyLoader<TMsg<T>> {

    public MsgLoader(Context context, Bundle args, Class itemClass, boolean saveCookies) {
        super(context, args, null, TMsg.class, itemClass, saveCookies);
    }

    @Override
    TMsg<T> error(String message) {
        TMsg<T> data = new TMsg<T>();
        data.setResult(0);
        data.setErrorMsg(message);
        return data;
    }
}
