/*
 * Click handler on the readers search bar that opens NoticeReadersSearchActivity with the
 * fragment's arguments as extras.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SearchClickListener2 implements View.OnClickListener {
    final NoticeReadersFragment fragment;

    SearchClickListener2(NoticeReadersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // 点击搜索按钮
        Intent intent = new Intent(fragment.getActivity(), NoticeReadersSearchActivity.class);
        Bundle args = fragment.getArguments();
        // Without arguments the search screen opens with no extras.
        if (args != null) {
            intent.putExtras(args);
        }
        fragment.startActivity(intent);
    }
}
