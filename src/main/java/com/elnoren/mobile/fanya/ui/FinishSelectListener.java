/*
 * Right confirm button in choice mode. It packs the selected students and classes under the same
 * keys as ConfirmSelectListener, but reports Activity.RESULT_OK and finishes the activity
 * directly.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FinishSelectListener implements View.OnClickListener {

    final StudentSelectFragment fragment;

    FinishSelectListener(StudentSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selectedItems", fragment.selectedItems);
        intent.putExtra("selectedClazzItems", fragment.selectedClazzItems);
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }

}
