/*
 * Callback that is told whether something was switched open or closed.
 */
package com.elnoren.mobile.chat.ui;

public interface ToggleCallback{
    void onToggled(boolean open);
}
