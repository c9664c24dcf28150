/*
 * Connects a class checklist adapter to ClazzSelectorActivity. Checked state is read from and
 * written to the activity's selectedClazzes collection, so the activity owns the selection.
 */
package com.elnoren.mobile.forward;

import com.elnoren.fanya.common.model.Clazz;

class ClazzSelectorListener implements ClazzCheckAdapter.ClazzCheckListener {

    final ClazzSelectorActivity activity;

    ClazzSelectorListener(ClazzSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isClazzChecked(Clazz clazz) {
        return activity.selectedClazzes.contains(clazz);
    }

    @Override
    public void onClazzChecked(boolean isChecked, Clazz clazz) {

        if (isChecked) {
            activity.selectedClazzes.add(clazz);
        } else {
            activity.selectedClazzes.remove(clazz);
        }

        // Runs after every toggle, so the activity's buttons follow the updated selection.
        activity.updateButtons();
    }
}
