/*
 * Click handler for the confirm button of the multi-choice search screen; it clears the suggestion
 * fragment's search through the activity.
 */
package com.elnoren.mobile.common;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final MultiChoiceSearchActivity activity;

    ConfirmClickListener(MultiChoiceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissSuggestions();
    }
}
