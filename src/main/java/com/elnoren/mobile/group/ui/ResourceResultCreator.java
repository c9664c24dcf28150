package com.elnoren.mobile.group.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.gartetor.util.StringUtils2;
import com.gartetor.util.ToastUtils;

/**
 * Name field watcher of GroupEditFragment: caps the trimmed name at the fragment's maxLength and
 * shows the delete button only while there is text, as IntroTextWatcher does for the
 * introduction.
 */
class ResourceResultCreator implements TextWatcher {
    final GroupEditFragment fragment;

    ResourceResultCreator(GroupEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString().trim();
        if (text.length() > fragment.maxLength) {
            fragment.nameEdit.setText(text.substring(0, fragment.maxLength));
            fragment.nameEdit.setSelection(fragment.maxLength);
            ToastUtils.showText(fragment.activity, "小组名称仅限" + fragment.maxLength + "个字！");
        }
        fragment.deleteView.setVisibility(StringUtils2.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
