package com.elnoren.email.pulltorefrsh.library.swipemenu.listener;

/**
 * Pulling the list down refreshes it, scrolling to its end loads more.
 */
public interface OnLoadListener extends com.elnoren.email.pulltorefrsh.library.refresh.listener.OnLoadListener {
}
