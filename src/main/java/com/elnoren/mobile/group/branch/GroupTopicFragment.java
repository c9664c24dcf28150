package com.elnoren.mobile.group.branch;

import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.group.UserAuth;
import com.elnoren.mobile.group.ui.GroupTopicListFragment;

/**
 * The topics page of a group's tabbed screen (ResourceTopicListFragment): the group's topic list
 * without its own title bar, telling the screen when the user turns out not to be a member and
 * what the user may do in the group.
 */
public class GroupTopicFragment extends GroupTopicListFragment {

    public interface GroupNotJoinedListener {
        void onGroupNotJoined();
    }

    public interface UserAuthListener {
        void onUserAuthChanged(UserAuth userAuth);
    }

    private GroupNotJoinedListener groupNotJoinedListener;
    private UserAuthListener userAuthListener;

    public static GroupTopicFragment newInstance(Bundle args) {
        GroupTopicFragment fragment = new GroupTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setGroupNotJoinedListener(GroupNotJoinedListener listener) {
        groupNotJoinedListener = listener;
    }

    public void setUserAuthListener(UserAuthListener listener) {
        userAuthListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(com.gartetor.core.R.id.viewTitleBar).setVisibility(View.GONE);
    }

    /** Loads the topics again; refresh also reloads the pinned ones. */
    public void loadTopics(boolean refresh) {
        refreshTopics(refresh);
    }

    public void refresh() {
        loadTopicList();
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
    }

    @Override
    protected void onGroupNotJoined() {
        if (groupNotJoinedListener != null) {
            groupNotJoinedListener.onGroupNotJoined();
        }
    }

    @Override
    protected void onUserAuthLoaded(UserAuth userAuth) {
        if (userAuthListener != null) {
            userAuthListener.onUserAuthChanged(userAuth);
        }
    }
}
