/*
 * Callbacks for the player view being hidden or shown and for window style changes with container
 * width and height.
 */
package com.elnoren.mobile.live;

public abstract interface PlayerViewListener
{
  public abstract void onHidden();
  public abstract void onShown();
  public abstract void onWindowChanged2(WindowStyle style, int containerWidth, int containerHeight);
}
