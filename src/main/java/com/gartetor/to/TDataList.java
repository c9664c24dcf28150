/*
 * Holds a server reply whose data is one TList page. getType builds the generic type the JSON
 * reader needs, and ReplyTask.dataList and TaskResults build failed replies with result 0 and
 * errorMsg set.
 */
package com.gartetor.to;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/**
 * A server reply whose data is one page of a list.
 */
public class TDataList<T> {

    private int result;
    private String msg;
    private String errorMsg;
    private TList<T> data;

    /** The type TDataList&lt;itemClass&gt;, for the JSON parser. */
    public static Type getType(Class itemClass) {
        // The owner is null because TDataList is top-level. Passing the bare class would lose T to
        // erasure, whereas getType(String.class) gives TDataList<String>, so Gson reads the items
        // of data.list as strings rather than generic maps.
        return $Gson$Types.newParameterizedTypeWithOwner(null, TDataList.class, itemClass);
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public TList<T> getData() {
        return data;
    }

    public void setData(TList<T> data) {
        this.data = data;
    }
}
