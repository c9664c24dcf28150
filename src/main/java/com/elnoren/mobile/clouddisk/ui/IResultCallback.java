package com.elnoren.mobile.clouddisk.ui;

/**
 * Outcome of a background query: onStart first, then onSuccess with the result (which may be
 * null) or onFail.
 */
public interface IResultCallback {
    void onStart();

    void onSuccess(Object result);

    void onFail(Exception e);
}
