package com.elnoren.mobile.clouddisk.ui;

import com.gartetor.task.TaskCallback;

/**
 * Callbacks of a web request made for the cloud disk.
 */
public class IWebDataLoadCallBack {

    /** Turns the request task's result into the answer text, or an error when there is none. */
    public abstract static class StatusCallBack implements TaskCallback {

        @Override
        public void onPostExecute(Object result) {
            if (result != null) {
                onSuccess(result.toString());
            } else {
                onError("");
            }
        }

        public abstract void onSuccess(String result);

        public abstract void onError(String error);
    }
}
