package com.elnoren.mobile.chat.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.elnoren.mobile.app.HubFragment;
import com.gartetor.widget.FragmentTabHost;

/**
 * Hosts one conversation list and tells it whether its tab is currently shown.
 */
public class ConversationTabFragment extends HubFragment implements FragmentTabHost.TabSelectListener {

    private ConversationListFragment listFragment;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tab host detaches the tab while another is shown; attached again, the tab keeps
        // its list, which its child fragments bring back.
        if (listFragment != null) {
            return;
        }
        listFragment = ConversationListFragment.newInstance(null);
        // The list is created here rather than in onCreate, so tab callbacks that arrive before
        // this point find it null.
        addFragment(listFragment, ConversationListFragment.class.getName(), true, false);
    }

    @Override
    public void onTabSelected() {
        // The tab host may call this before the child is created or attached, and the guard skips
        // those calls.
        if (listFragment != null && listFragment.isAdded()) {
            listFragment.setDisplayed(true);
        }
    }

    @Override
    public void onTabUnselected() {
        if (listFragment != null && listFragment.isAdded()) {
            listFragment.setDisplayed(false);
        }
    }
}
