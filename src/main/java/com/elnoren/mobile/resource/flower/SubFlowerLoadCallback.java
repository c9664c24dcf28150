/*
 * Adapts FlowerManager's sub flower callback for SubFlowerPresenter. Loaded items are appended to
 * the presenter's subFlowers list, which bindSubPetal searches later, and are then passed on;
 * errors are forwarded unchanged.
 */
package com.elnoren.mobile.resource.flower;

import java.util.List;

class SubFlowerLoadCallback
    implements FlowerManager.SubFlowerCallback {

    final SubFlowerPresenter presenter;
    final SubFlowerPresenter.LoadCallback callback;

    SubFlowerLoadCallback(SubFlowerPresenter presenter, SubFlowerPresenter.LoadCallback callback) {
        super();
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<SubFlowerData> subFlowers) {
        // A null or empty result neither updates the list nor notifies the callback.
        if(subFlowers != null && !subFlowers.isEmpty()) {
            presenter.subFlowers.addAll(subFlowers);
            if(callback != null)
                callback.onLoaded(subFlowers);
        }
    }

    @Override
    public void onError(String msg) {
        if(callback != null)
            callback.onError(msg);
    }


}
