/*
 * Callback for a request to play the item at a given list position, given a Context.
 */
package com.elnoren.mobile.audioplayer;

import android.content.Context;

public interface AudioStarter {
    void onPlayRequested(Context context, int position);
}
