/*
 * Expands or collapses the QR code and code sections of a GroupProfileHeader together. Collapsing
 * sets the slide text's end drawable to ic_group_info_right_arrow and expanding sets it to
 * ic_more_down, while the start drawable stays ic_group_qrcode.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class ExtraInfoToggleClickListener implements View.OnClickListener {
    final GroupProfileHeader owner;
    ExtraInfoToggleClickListener(GroupProfileHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Either section being visible counts as expanded, so a mixed state collapses both.
        if (owner.qrCodeLayout.getVisibility() == View.VISIBLE
                || owner.codeLayout.getVisibility() == View.VISIBLE) {
            owner.qrCodeLayout.setVisibility(View.GONE);
            owner.codeLayout.setVisibility(View.GONE);
            owner.qrCodeSlideText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_group_qrcode, 0, com.elnoren.reserveseat.R.drawable.ic_group_info_right_arrow,0);
        } else {
            owner.qrCodeLayout.setVisibility(View.VISIBLE);
            owner.codeLayout.setVisibility(View.VISIBLE);
            owner.qrCodeSlideText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_group_qrcode, 0, R.drawable.ic_more_down,0);
        }
    }
}
