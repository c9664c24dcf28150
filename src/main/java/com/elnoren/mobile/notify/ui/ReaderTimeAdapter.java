/*
 * List adapter for notice readers that takes each row from FriendListAdapter2 and adds the
 * person's reader time to it.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ui.FriendListAdapter2;
import com.elnoren.mobile.contacts.widget.FriendItemView;
import com.elnoren.mobile.util.TimeUtils;

import java.util.List;

/**
 * 显示已读/未读人员时间
 */
public class ReaderTimeAdapter extends FriendListAdapter2 {
    public ReaderTimeAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent's row view is cast to FriendItemView, so the base layout must produce that
        // type.
        View rootView = super.getView(position, convertView, parent);
        FriendItemView friendItemView = (FriendItemView) rootView;
        ContactPersonInfo person = getPersonAt(position);
        // A reader time of 0 hides the time view; any other value is formatted by
        // TimeUtils.formatDateTime, and the view is made visible again because rows are reused.
        if (person.getReaderTime() == 0) {
            friendItemView.timeView.setVisibility(View.GONE);
        } else {
            friendItemView.timeView.setVisibility(View.VISIBLE);
            friendItemView.timeView.setText(TimeUtils.formatDateTime(person.getReaderTime()));
        }
        return rootView;
    }
}
