/*
 * Click handler that empties the multi-choice search screen's keyword box, which then runs that
 * activity's text watcher.
 */
package com.elnoren.mobile.common;

import android.view.View;

class MultiClearTextListener implements View.OnClickListener {
    final MultiChoiceSearchActivity activity;

    MultiClearTextListener(MultiChoiceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.keywordEditText.setText("");
    }
}
