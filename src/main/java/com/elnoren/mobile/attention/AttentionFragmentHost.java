package com.elnoren.mobile.attention;

import android.widget.Button;

/**
 * A parent fragment that owns the title bar buttons of the child pages it hosts.
 */
public interface AttentionFragmentHost {

    Button getRightButton();

    Button getRightButton2();
}
