package com.elnoren.mobile.vr;

import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

/**
 * Forwards loader results to the fragment that owns the callbacks.
 */
class LoadCompleteListener implements DataLoader.OnCompleteListener {
    final VrFragment.VrLoaderCallbacks owner;

    LoadCompleteListener(VrFragment.VrLoaderCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        // This runs on the loader's background thread: the pictures are parsed here, and shown
        // once the loader hands the result on.
        owner.fragment.handleResult(result);
    }
}
