/*
 * Global push switches: whether init starts push at all, and the class name of the app's main
 * activity.
 */
package com.elnoren.mobile.push;

public class PushConfig {

    public static boolean enabled = true;
    /**
     * Compared with the running task's base activity to decide whether a notification click
     * relaunches the app or reuses its task.
     */
    public static String mainActivityName = "";

}
