package com.elnoren.mobile;

/**
 * Holds the name under which some screens know MobileApplication's app state listener.
 */
public class AppStateMonitor {
    /** Told when the app comes to the foreground or goes to the background. */
    public interface AppStateListener extends MobileApplication.AppStateListener {
    }
}
