/*
 * Long-pressing any row enters batch edit; returning true marks the long press as consumed, so
 * Android does not also deliver it as a normal item click.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;
import android.widget.AdapterView;

class CloudDiskItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final CloudDisk1Activity activity;

    CloudDiskItemLongClickListener(CloudDisk1Activity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openBatchEdit();
        return true;
    }
}
