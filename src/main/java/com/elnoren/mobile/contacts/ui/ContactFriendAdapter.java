/*
 * Reuses FriendListAdapter2's rows for contact friends but hides each row's attention view.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.widget.FriendItemView;

import java.util.List;

public class ContactFriendAdapter extends FriendListAdapter2
{

    public ContactFriendAdapter(Context context, List<ContactPersonInfo> infos)
    {
        super(context,infos);
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        View v2=super.getView(i, v, vg);
        // The cast assumes the parent adapter always returns FriendItemView rows; hiding runs on
        // every bind because recycled rows may arrive with the view visible.
        FriendItemView fiv=(FriendItemView)v2;
        fiv.attentionView.setVisibility(View.GONE);
        return v2;
    }
}
