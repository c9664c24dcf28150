package com.gartetor.scholarship;

/**
 * Holds the callbacks of the app that hosts the scholarship screens (set once at start).
 */
public class ScholarshipManager {

    private static final ScholarshipManager instance = new ScholarshipManager();

    private ScholarshipCallbacks callbacks;

    public static ScholarshipManager getInstance() {
        return instance;
    }

    public void setCallbacks(ScholarshipCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public ScholarshipCallbacks getCallbacks() {
        return callbacks;
    }

    /** The user's name, "" when no host is set. */
    public String getUserName() {
        return callbacks != null ? callbacks.getUserName() : "";
    }
}
