/*
 * Passes each upload callback on to every listener in a set, so one UploadListener slot can feed
 * many receivers. Because the set is a HashSet, adding the same listener twice keeps one entry,
 * and the order of calls is unspecified. Removal also searches nested CompositeListeners.
 */
package com.elnoren.mobile.webapp;

import java.util.HashSet;
import java.util.Set;

public class CompositeListener implements UploadListener {

    private Set<UploadListener> listeners = new HashSet<>();

    public void addListener(UploadListener l) {
        // A null listener is skipped, so the set never holds null.
        if (l != null) {
            listeners.add(l);
        }
    }

    /**
     * First recurses into nested composites, and removes l from this set only if none of them held
     * it; a listener held both nested and here therefore stays here.
     */
    public boolean removeListener(UploadListener l) {
        boolean ok = false;
        for (UploadListener session : listeners) {
            if (session instanceof CompositeListener) {
                boolean removed = ((CompositeListener) session).removeListener(l);
                if (!ok) ok = removed;
            }
        }
        return ok || listeners.remove(l);
    }

    public void clear() {
        listeners.clear();
    }

    @Override
    public void onStart(String vUploadId, int statusCode) {
        // Changing the set from inside a callback while this loop runs may throw
        // ConcurrentModificationException.
        for (UploadListener l : listeners) {
            l.onStart(vUploadId, statusCode);
        }
    }

    @Override
    public void onProgress(String vUploadId, int progress) {
        for (UploadListener l : listeners) {
            l.onProgress(vUploadId, progress);
        }
    }

    @Override
    public void onSizeProgress(String vUploadId, long completed, long total) {
        for (UploadListener l : listeners) {
            l.onSizeProgress(vUploadId, completed, total);
        }
    }

    @Override
    public void onComplete(String vUploadId, int statusCode, String result) {
        for (UploadListener l : listeners) {
            l.onComplete(vUploadId, statusCode, result);
        }
    }

    @Override
    public void onError(String vUploadId, Throwable e, int statusCode) {
        for (UploadListener l : listeners) {
            l.onError(vUploadId, e, statusCode);
        }
    }

    @Override
    public void onCancel(String vUploadId, int statusCode) {
        for (UploadListener l : listeners) {
            l.onCancel(vUploadId, statusCode);
        }
    }
}
