package com.elnoren.mobile.note;

/**
 * Told whether an operation succeeded.
 */
public interface BooleanResultListener {
    void onResult(boolean success);
}
