/*
 * Lets the user reorder a list of conversations by dragging, then hands the new order to
 * ConversationTopManager and closes the activity. The list comes from the fragment arguments in
 * onAttach, views are found in onCreateView, and onActivityCreated wires the adapter and
 * listeners, so that order must hold before any drop arrives. Each drop changes the in-memory list
 * only; nothing reaches the manager until OK is tapped.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.manager.ConversationTopManager;
import com.elnoren.mobile.chat.widget.TitleBarView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

public class ConversationTopSortFragment extends BaseFragment implements View.OnClickListener, DragSortListView.DropListener {
    protected ConversationListAdapter adapter;
    protected List<ConversationInfo> conversations;
    private TitleBarView titleBar;

    private DragSortListView listView;
    private ConversationTopManager conversationManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments() must not be null and must hold this key. A missing bundle throws here,
        // and a missing key leaves conversations null for the adapter.
        conversations = getArguments().getParcelableArrayList("listSortConversation");
        conversationManager = ConversationTopManager.getInstance(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_top_sort, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        titleBar = (TitleBarView) AndroidUtils.findViewById(view, com.gartetor.core.R.id.viewTitleBar);
        listView = (DragSortListView) AndroidUtils.findViewById(view, R.id.listView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // drop() changes this same conversations field and then calls notifyDataSetChanged on this
        // adapter.
        adapter = new ConversationListAdapter(getActivity(), conversations);
        listView.setAdapter(adapter);

        titleBar.leftButton.setVisibility(View.VISIBLE);
        titleBar.titleView.setText(R.string.grouplist_PresstoMove);
        listView.setDropListener(this);
        titleBar.rightButton.setVisibility(View.VISIBLE);
        titleBar.rightButton.setText(R.string.ok);
        titleBar.rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == titleBar.rightButton) {
            saveAndFinish();
        }
    }

    private void saveAndFinish() {
        // This is the only place the new order is handed on; drops before this only rearrange the
        // list in memory.
        conversationManager.reorder(conversations);
        getActivity().finish();
    }

    @Override
    public void drop(int from, int to) {
        // Remove, then insert at the target index, which counts positions in the shortened list.
        // Moving from 1 to 3 in [A,B,C,D] removes B to give [A,C,D], then inserts it to give
        // [A,C,D,B].
        ConversationInfo conv = conversations.remove(from);
        conversations.add(to, conv);
        adapter.notifyDataSetChanged();
    }
}
