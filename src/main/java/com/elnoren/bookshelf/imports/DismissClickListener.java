/*
 * Forwards any click to its popup's cancelScan, which stops an unfinished scan and dismisses the
 * popup.
 */
package com.elnoren.bookshelf.imports;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ScanImportPopup owner;

    DismissClickListener(ScanImportPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.cancelScan();
    }
}
