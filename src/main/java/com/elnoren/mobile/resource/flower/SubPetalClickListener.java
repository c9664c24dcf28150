/*
 * Opens the sub flower detail dialog on click, taking the SubFlowerData from the clicked view's
 * tag and using petalId, the extraPhase passed at bind time, as the title.
 */
package com.elnoren.mobile.resource.flower;

import android.view.View;

class SubPetalClickListener
    implements android.view.View.OnClickListener {

    final String petalId;
    final SubFlowerPresenter presenter;

    SubPetalClickListener(SubFlowerPresenter presenter, String petalId) {
        super();
        this.presenter = presenter;
        this.petalId = petalId;
    }

    @Override
    public void onClick(View v) {
        SubFlowerData data = (SubFlowerData)v.getTag();
        SubFlowerPresenter.openDetail(presenter, petalId, data);
    }
}
