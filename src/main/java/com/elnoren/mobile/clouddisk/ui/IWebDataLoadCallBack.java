package com.elnoren.mobile.clouddisk.ui;

/**
 * Callbacks of a web request made for the cloud disk.
 */
public class IWebDataLoadCallBack {

    /** The request's answer as text, or why it failed. */
    public interface StatusCallBack {
        void onSuccess(String result);

        void onError(String error);
    }
}
