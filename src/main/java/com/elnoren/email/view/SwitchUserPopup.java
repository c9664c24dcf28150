/*
 * A full-width PopupWindow listing User items through SwitchUserPopAdapter, filled once in the
 * constructor. Taps do nothing until initItemClickListener is called. The selection listener is
 * read at tap time, so it may be set before or after that call.
 */
package com.elnoren.email.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.email.adapter.SwitchUserPopAdapter;
import com.elnoren.email.bean.User;

import java.util.List;

/**
 * The accounts bound to the app's user, under the mail home's title; picking one switches to it.
 */
public class SwitchUserPopup extends PopupWindow {

    public interface UserSelectListener {
        void onUserSelected(User user);
    }

    private final ListView listView;
    private final SwitchUserPopAdapter adapter;
    private UserSelectListener userSelectListener;

    public SwitchUserPopup(Context context, List<User> users) {
        super(context);
        adapter = new SwitchUserPopAdapter(context);
        adapter.replaceItems(users);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a transparent background, so the back key or a tap
        // outside closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setUserSelectListener(UserSelectListener listener) {
        userSelectListener = listener;
    }

    /** A tapped account goes to the listener and closes the popup. */
    public void initItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, so the popup is already closed when the listener runs.
                dismiss();
                if (userSelectListener != null) {
                    // The adapter's item at the tapped position is cast to User; an item of
                    // another type would throw ClassCastException.
                    userSelectListener.onUserSelected((User) adapter.getItem(position));
                }
            }
        });
    }
}
