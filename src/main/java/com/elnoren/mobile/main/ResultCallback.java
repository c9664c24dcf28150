/*
 * Single-method callback through which the loaders in this package deliver a list of results.
 */
package com.elnoren.mobile.main;

import java.util.List;

public interface ResultCallback<T> {
    void onResult(List<T> data);
}
