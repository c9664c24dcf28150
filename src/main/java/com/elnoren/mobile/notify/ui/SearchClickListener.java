/*
 * Opens NoticeSearchActivity with the fragment's own arguments copied as extras. It starts from
 * the fragment with code 18, so onActivityResult's requestSearch branch reloads the list on
 * return.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final NoticeListFragment owner;

    SearchClickListener(NoticeListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.hostActivity, NoticeSearchActivity.class);
        Bundle args = owner.getArguments();
        if (args != null) {
            intent.putExtras(args);
        }
        //搜索页请求码
        owner.startActivityForResult(intent, 18);
    }
}
