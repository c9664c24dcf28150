/*
 * Watches the group introduction field: it caps the trimmed text at 50 characters and shows the
 * clear icon only while the field holds non-blank text.
 */
package com.elnoren.mobile.group.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.gartetor.util.StringUtils2;
import com.gartetor.util.ToastUtils;

class IntroTextWatcher implements TextWatcher {
    final GroupEditFragment fragment;
    IntroTextWatcher(GroupEditFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString().trim();
        // Longer text is replaced by its first 50 trimmed characters, with the cursor at the end
        // and a toast. The setText calls this watcher again with exactly 50 characters, which
        // passes, so it does not loop. Example: 53 typed characters become the first 50.
        if (text.length() > 50) {
            fragment.introEdit.setText(text.substring(0, 50));
            fragment.introEdit.setSelection(50);
            ToastUtils.showText(fragment.activity, "小组简介仅限50个字！");
        }
        if (StringUtils2.isEmpty(text)) {
            fragment.clearIntroView.setVisibility(View.GONE);
        } else {
            if (fragment.clearIntroView.getVisibility() == View.GONE) {
                fragment.clearIntroView.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
