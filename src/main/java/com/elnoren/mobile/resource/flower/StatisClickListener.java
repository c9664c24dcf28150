/*
 * Forwards every click on its view to the held StatisUserDataView, calling showDialog with an
 * empty string.
 */
package com.elnoren.mobile.resource.flower;

import android.view.View;

class StatisClickListener
        implements View.OnClickListener {

    final StatisUserDataView statisView;

    StatisClickListener(StatisUserDataView statisuserdataview) {
        super();
        statisView = statisuserdataview;
    }

    @Override
    public void onClick(View v) {
        statisView.showDialog("");
    }
}
