/*
 * Meets ItemSwipeStateListener with empty callbacks, so the start and end of a row drag cause no
 * action in the fragment.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipemenu.interfaces.ItemSwipeStateListener;

class NoOpScrollStateListener implements ItemSwipeStateListener {
    final EmailPullFragment fragment;
    NoOpScrollStateListener(EmailPullFragment fragment) { this.fragment = fragment; }

    @Override public void onDragStart(int position) { }
    @Override public void onDragEnd(int position) { }
}
