/*
 * Opens the topic search screen when the list's search-bar header is tapped. The shown user goes
 * inside an "args" bundle, with an animation type of 4. The screen is started through the host
 * activity with the search request code, so the host activity's onActivityResult receives the
 * result.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SearchBarClickListener implements View.OnClickListener {
    final TopicListFragment fragment;

    SearchBarClickListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, MyTopicSearchActivity.class);

        Bundle args = new Bundle();
        args.putSerializable("userInfo", fragment.userInfo);
        intent.putExtra("args", args);
        intent.putExtra("animType", 4);

        // request code for the topic search
        fragment.getActivity().startActivityForResult(intent,
                0xff03);

    }
}
