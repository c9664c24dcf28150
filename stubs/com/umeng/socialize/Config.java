// Stand-in for the settings of the Umeng share SDK (not on Maven Central): the static fields the
// app sets before a share or sign-in.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    /** Progress dialog shown while the SDK hands over to the other app. */
    public static Dialog dialog;
    /** Whether the SDK shows its own toasts after a sign-in. */
    public static boolean IsToastTip = true;
}
