/*
 * Forwards every link click from the subscription adapter to the fragment's static
 * openRelativeResources helper, passing its three arguments unchanged.
 */
package com.elnoren.mobile.resource.ui;

class ActionCallback implements SubscriptionAdapter.LinkListener {
    final MyAndFriendsSubDataFragment fragment;

    ActionCallback(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void onLinkClick(String s, Object obj, String s1) {
        MyAndFriendsSubDataFragment.openRelativeResources(fragment, s, obj, s1);
    }
}
