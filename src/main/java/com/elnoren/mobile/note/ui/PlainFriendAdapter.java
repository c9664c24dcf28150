/*
 * A ContactsFriendAdapter whose person rows hide the attention control; the rest of the row comes
 * unchanged from the base class.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ui.ContactsFriendAdapter;
import com.elnoren.mobile.contacts.widget.FriendItemView;

public class PlainFriendAdapter extends ContactsFriendAdapter {

    public PlainFriendAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getPersonView(ContactPersonInfo info, View convertView) {
        View view = super.getPersonView(info, convertView);
        // The cast assumes the base class builds FriendItemView rows; any other view type would
        // throw ClassCastException here.
        FriendItemView itemView = (FriendItemView) view;
        itemView.attentionView.setVisibility(View.GONE);

        return view;
    }
}
