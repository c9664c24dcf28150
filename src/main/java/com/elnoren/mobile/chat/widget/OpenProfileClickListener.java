/*
 * Click handler that opens the profile screen for the message sender. It builds an implicit intent
 * whose action is AppPaths.ACTION_PREFIX plus ".LoginInfoActivity" and puts the sender id in the
 * "uid" extra.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.util.AppPaths;

class OpenProfileClickListener implements View.OnClickListener {
    final ChatRecordItemView itemView;

    OpenProfileClickListener(ChatRecordItemView view) {
        itemView = view;
    }

    @Override
    public void onClick(View v) {
        String action = AppPaths.ACTION_PREFIX + ".LoginInfoActivity";
        Intent _Intent = new Intent(action);
        _Intent.putExtra("uid", itemView.message.getFrom());
        itemView.getContext().startActivity(_Intent);
    }
}
