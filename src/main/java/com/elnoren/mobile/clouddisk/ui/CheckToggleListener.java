/*
 * List item click handler for the batch edit screen that flips the checkbox inside the tapped row,
 * so tapping anywhere on a row toggles its selection.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.elnoren.mobile.wenhuatongchuan.R;

    class CheckToggleListener implements AdapterView.OnItemClickListener {
        final CloudBatchEditActivity activity;

        CheckToggleListener(CloudBatchEditActivity activity) {
            super();
            this.activity = activity;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row layout must hold a CheckBox with id cb_selector, or the lookup returns null
            // and the toggle fails.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_selector);
            checkBox.setChecked(!checkBox.isChecked());
        }
    }
