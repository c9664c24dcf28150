/*
 * Reacts to each new chat message by placing and toggling a tips dot on the chat room tab. The dot
 * sits in the tab's custom view, aligned right and 8 px from the top. It is shown only while
 * another page is current; if the chat page is current the dot is hidden and the chat room
 * fragment saves its last message id instead.
 */
package com.elnoren.mobile.group.branch;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

class TabTipsUpdater implements GroupChatRoomFragment.OnNewMessageListener {

    final ResourceTopicListFragment fragment;
    final GroupChatRoomFragment chatRoomFragment;

    TabTipsUpdater(ResourceTopicListFragment fragment, GroupChatRoomFragment chatRoomFragment) {
        this.fragment = fragment;
        this.chatRoomFragment = chatRoomFragment;
    }

    @Override
    public void onNewMessage() {
        // The tab is found by title through the adapter; a missing tab or custom view makes the
        // calls below throw.
        TabLayout.Tab tab = fragment.tabLayout.getTabAt(fragment.tabAdapter.indexOfTitle("聊天室"));
        RelativeLayout tab_ll = (RelativeLayout) tab.getCustomView();
        ImageView tab_tips = (ImageView) tab_ll.findViewById(R.id.tab_tips);
        TextView tab_title = (TextView) tab_ll.findViewById(R.id.tab_title);
        // Measures the pixel width of the title text itself, not of the title view.
        int width = (int) tab_title.getPaint().measureText("聊天室");
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With a 300 px title view and 120 px of text, the margin is (300 - 120 - 60) / 2 = 60 px
        // from the right edge.
        layoutParams.rightMargin = (tab_title.getWidth() - width - 60) / 2;
        layoutParams.topMargin = 8;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tab_tips.setLayoutParams(layoutParams);
        // The tips dot stays hidden while the chat tab is the current page
        boolean onChatTab = fragment.viewPager.getCurrentItem() == fragment.tabAdapter.indexOfTitle("聊天室");
        tab_tips.setVisibility(onChatTab ? View.GONE : View.VISIBLE);
        if (onChatTab) {
            // Only on the visible chat page is the last message id saved.
            chatRoomFragment.saveLastMessageId();
        }

    }
}
