/*
 * Opens the chat search screen for a result with request code 57, passing a copy of the fragment's
 * arguments plus the current selection and its count.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenSearchClickListener2 implements View.OnClickListener {
    final ForwardSelectFragment fragment;

    OpenSearchClickListener2(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), SelectChatSearchActivity.class);
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            // The arguments are copied so the keys added and removed below do not change the
            // fragment's own arguments.
            bundle = new Bundle(bundle);
        }
        bundle.putInt("selCount", fragment.selectedItems.size());
        bundle.putParcelableArrayList("selectedItems", fragment.selectedItems);
        // Any "kw" entry taken from the arguments is dropped, so the search screen does not get
        // it.
        bundle.remove("kw");
        intent.putExtras(bundle);
        fragment.getActivity().startActivityForResult(intent, 57);
    }
}
