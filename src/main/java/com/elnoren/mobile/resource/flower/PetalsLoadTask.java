/*
 * Translates the petal-standard load result from FlowerManager.loadPetalStandards into
 * LoadCallback calls; a null result calls nothing.
 */
package com.elnoren.mobile.resource.flower;

import com.gartetor.task.AsyncTaskBase;

class PetalsLoadTask extends AsyncTaskBase {
    final FlowerManager owner;
    final FlowerManager.LoadCallback callback;
    PetalsLoadTask(FlowerManager owner, FlowerManager.LoadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    @Override
    public void onPostExecute(Object resultObj) {
        if (null != resultObj) {
            PetalsStandardValue sv = (PetalsStandardValue) resultObj;
            // Load results 1 and 2 both count as loaded and are passed through; every other value
            // triggers onFailure.
            if (sv.getLoadResult() == 1 || sv.getLoadResult() == 2) {
                if (callback != null) {
                    callback.onLoaded(sv.getLoadResult());
                }
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }
    }
}
