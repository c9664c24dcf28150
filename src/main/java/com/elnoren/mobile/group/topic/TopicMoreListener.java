package com.elnoren.mobile.group.topic;

import com.gartetor.widget.PopupMenu;

/**
 * An item of the group's "more" menu (the menu closes itself): the fragment runs the action of
 * the item's label.
 */
class TopicMoreListener implements PopupMenu.OnItemClickListener {
    final TopicListFragment fragment;
    final PopupMenu menu;

    TopicMoreListener(TopicListFragment fragment, PopupMenu menu) {
        this.fragment = fragment;
        this.menu = menu;
    }

    @Override
    public void onItemClick(String item) {
        fragment.onMenuItemSelected(item);
    }
}
