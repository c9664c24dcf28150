// Stand-in for the leak watcher of com.external.sdk (not published): watch() keeps no reference
// and reports nothing.
package com.external.sdk;

public class AudioDataListener {

    public void watch(Object watchedReference) {
    }
}
