package com.elnoren.email.activity;

/**
 * Two-way result callback: onSuccess gets the value and onError gets the failure.
 */
public interface Callback<T, V> {

    void onError(V f);

    void onSuccess(T t);
}
