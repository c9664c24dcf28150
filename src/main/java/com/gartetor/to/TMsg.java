package com.gartetor.to;

import android.content.Context;

import com.gartetor.util.CommonUtils2;

/**
 * A server reply that carries its data in msg.
 */
public class TMsg<T> {

    private int result;
    private T msg;
    private String errorMsg;
    private Object mcode;

    /** A failed reply: the exception's text, or errorMsg when there is no exception. */
    public static <T> TMsg<T> generateErrorResult(Context context, Exception e, String errorMsg) {
        TMsg<T> tMsg = new TMsg<T>();
        tMsg.setResult(0);
        tMsg.setErrorMsg(e != null ? CommonUtils2.getExceptionMessage(context, e) : errorMsg);
        return tMsg;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public T getMsg() {
        return msg;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getMcode() {
        return mcode;
    }
}
