/*
 * Process-wide single slot for one Listener: setListener replaces any earlier one, passing null
 * clears it, and notifyListener calls the listener only when one is set.
 */
package com.elnoren.mobile.resource;

public class CallbackHub {

    /**
     * Created eagerly when the class loads.
     */
    private static CallbackHub instance = new CallbackHub();
    public Listener listener;

    public interface Listener {

        void onNotify();

    }

    private CallbackHub() {
    }

    public static CallbackHub getInstance() {
        return instance;
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onNotify();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
