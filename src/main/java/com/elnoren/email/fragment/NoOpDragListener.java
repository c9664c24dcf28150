/*
 * Meets ItemSwipeStateListener with empty drag callbacks, so starting or ending a row drag
 * triggers nothing in the fragment.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipemenu.interfaces.ItemSwipeStateListener;

class NoOpDragListener implements ItemSwipeStateListener {
    final EmailPullFragment fragment;
    NoOpDragListener(EmailPullFragment fragment) { this.fragment = fragment; }
    @Override public void onDragStart(int position) {
    }

    @Override public void onDragEnd(int position) {
    }
}
