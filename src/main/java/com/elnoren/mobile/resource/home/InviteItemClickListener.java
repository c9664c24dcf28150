/*
 * Row click handler in the invite popup's list: it deletes its unit through the adapter's popup
 * straight away, with no confirm dialog on this path.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.resource.InviteUnit;

class InviteItemClickListener implements View.OnClickListener {

    final InviteUnitPopup.UnitListAdapter adapter;

    final InviteUnit unit;

    InviteItemClickListener(InviteUnitPopup.UnitListAdapter adapter, InviteUnit unit) {
        this.adapter = adapter;
        this.unit = unit;
    }

    @Override
    public void onClick(View view) {
        this.adapter.popup.deleteUnit(this.unit);
    }
}
