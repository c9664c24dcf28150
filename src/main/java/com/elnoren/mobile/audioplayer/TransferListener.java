/*
 * Reports a transfer's progress, its failure with an error code, exception and message, or its
 * completion with a state and path, each keyed by id.
 */
package com.elnoren.mobile.audioplayer;

public interface TransferListener {

    void onProgress(long id, int progress);
    void onFailure(long id, int error, Exception exception, String msg);
    void onComplete(long id, int state, String path);
}
