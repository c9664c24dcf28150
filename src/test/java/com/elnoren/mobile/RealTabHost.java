package com.elnoren.mobile;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost's own code run (its tab strip holds the indicators), in place of Robolectric's shadow. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Lets a tab's spec keep its indicator, in place of Robolectric's shadow. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
