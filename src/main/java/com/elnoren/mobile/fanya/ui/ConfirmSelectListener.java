/*
 * Left top-bar button in choice mode. It returns the selected students and classes with
 * ClazzSelectFragment.RESULT_CHANGED, then goes back rather than calling finish. It uses the same
 * extras keys as FinishSelectListener.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Intent;
import android.view.View;

class ConfirmSelectListener implements View.OnClickListener {

    final StudentSelectFragment fragment;

    ConfirmSelectListener(StudentSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selectedItems", fragment.selectedItems);
        intent.putExtra("selectedClazzItems", fragment.selectedClazzItems);
        fragment.getActivity().setResult(ClazzSelectFragment.RESULT_CHANGED, intent);
        fragment.getActivity().onBackPressed();
    }

}
