/*
 * A FriendListAdapter2 for the note praise and read lists that adds a time label to each row built
 * by the base class.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ui.FriendListAdapter2;
import com.elnoren.mobile.contacts.widget.FriendItemView;
import com.elnoren.mobile.util.TimeUtils;

import java.util.List;

public class PraiseFriendAdapter extends FriendListAdapter2 {

    public PraiseFriendAdapter(Context context, List persons) {
        super(context, persons);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        FriendItemView itemView = (FriendItemView) view;
        ContactPersonInfo person = getPersonAt(position);
        // An insert time of 0 hides the label, and any other value shows it, formatted by
        // TimeUtils.formatDateTime. Both branches set visibility because a recycled row may still
        // carry an earlier person's state.
        if (person.getInsertTime() == 0) {
            itemView.timeView.setVisibility(View.GONE);
        } else {
            itemView.timeView.setVisibility(View.VISIBLE);
            itemView.timeView.setText(TimeUtils.formatDateTime(person.getInsertTime()));
        }
        return view;
    }
}
