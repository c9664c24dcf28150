/*
 * Completion callback for the flower config load. A MoocFlowerConfig whose load result is 1 or 2
 * passes that value to onSuccess; any other value calls onFailure. A null result calls neither
 * method.
 */
package com.elnoren.mobile.fanya.flower;

import com.elnoren.mobile.fanya.flower.model.MoocFlowerConfig;
import com.gartetor.task.AsyncTaskBase;

class FlowerConfigTask extends AsyncTaskBase {
    final FlowerManager manager;
    final FlowerManager.FlowerConfigCallback callback;

    FlowerConfigTask(FlowerManager flowermanager, FlowerManager.FlowerConfigCallback flowerconfigcallback) {
        super();
        manager = flowermanager;
        callback = flowerconfigcallback;
    }

    @Override
    public void onPostExecute(Object obj) {
        if (obj != null) {
            MoocFlowerConfig config = (MoocFlowerConfig) obj;
            if (config.getLoadResult() == 1 || config.getLoadResult() == 2) {
                if (callback != null)
                    callback.onSuccess(config.getLoadResult());
            } else {
                if (callback != null)
                    callback.onFailure();
            }
        }
    }
}
