package com.elnoren.core.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A simple callback mechanism for notifying registered listeners.
 * Disabled listeners are removed after the next dispatch.
 */
public abstract class CallbackRegistry<T extends EventHandler> {

    final ReentrantReadWriteLock lock;
    final Lock readLock;
    final Lock writeLock;
    /** Reusable lookup key, guarded by its own monitor. */
    private final ListenerEntry probeKey;
    final HashMap<ListenerEntry, ListenerEntry> entries;

    private static final String LOG_TAG = CallbackRegistry.class
	    .getSimpleName();

    private volatile boolean dirty = false;

    
     /**
      * Calls each enabled listener under the read lock; an exception from one listener is logged
      * and the rest still run. Disabled entries only set the dirty flag here and are removed after
      * the read lock is released.
      */
     protected void dispatch(int code, Object... args) { 
	    readLock.lock();			
	    try {
	        for (ListenerEntry entry : entries.keySet()) {
	            try {
	            	if (!entry.disabled) {
	            		entry.listener.onEvent(code, args);
	            	} else {
	                    dirty = true;
	            	}
	            } catch (Exception e) {
	                Log.e(LOG_TAG, e.getMessage(), e);
	            }
	        }
	    } finally {
	    	readLock.unlock();
	    }		
		// The read lock is released first because a read lock cannot be upgraded to the write lock
		// that purgeDisabled takes.
		if (dirty) {
		    purgeDisabled();
		}
    }

    /**
     * The probe entry starts with a null listener and only gets one while its monitor is held.
     */
    public CallbackRegistry() {
        lock = new ReentrantReadWriteLock();
        readLock = lock.readLock();
        writeLock = lock.writeLock();
        entries = new HashMap<ListenerEntry, ListenerEntry>();
        probeKey = new ListenerEntry(null);
    }

    /**
     * Looks up under the read lock so that lookups never overlap a purge, and inserts a new entry
     * under the write lock so that inserts never overlap any other access. If the listener is
     * already present, even disabled, it is re-enabled in place, so each listener has only one
     * entry.
     */
    public void register(T listener) {
    	readLock.lock();
    	try {
        	ListenerEntry entry = find(listener);
	    	if (entry != null) {
	    		entry.disabled = false;
	    		return;
	    	}
    	} finally {
    		readLock.unlock();
    	}
    	// The lookup is repeated because another thread may have added the listener meanwhile.
    	writeLock.lock();
    	try {
    		ListenerEntry entry = find(listener);
    		if (entry != null) {
    			entry.disabled = false;
    		} else {
    			entry = newEntry(listener);
    			entries.put(entry, entry);
    		}
    	} finally {
    		writeLock.unlock();
    	}
    }
    
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName()).append("@")
		.append(hashCode()).append("@size:"+entries.size()+"@[");
	        for (ListenerEntry entry : entries.keySet()) {
	    		sb.append("("+entry.listener+","+entry.disabled+"),");
	        }
	    return sb.append("]").toString(); 
    }
    
	/**
	 * Only marks the entry; it stays in the map until a later dispatch sees it and purges it. An
	 * unknown listener is ignored.
	 */
	public void disable(T listener) {
		readLock.lock();
		try {
	    	ListenerEntry entry = find(listener);
	    	if (entry != null) {
	    		entry.disabled = true;
	    	}
		} finally {
			readLock.unlock();
		}
	}

    /**
     * The listener's entry, or null. Lookups swap the listener on the shared probe key, so the
     * swap and the get must happen together under its monitor. Called under the read or write lock.
     */
    private ListenerEntry find(T listener) {
    	synchronized(probeKey) {
    		probeKey.listener = listener;
    		return entries.get(probeKey);
    	}
    }

    /**
     * The flag is checked again under the write lock because another dispatch may already have
     * purged.
     */
    private void purgeDisabled() {
        writeLock.lock();
        try {
            if (!dirty)
                return; // no changes
            Iterator<ListenerEntry> iter = entries.keySet().iterator();
            while (iter.hasNext())
                if (iter.next().disabled)
                    iter.remove();
            dirty = false;
        } finally {
        	writeLock.unlock();
        }
    }
	
    /**
     * Equality and hashing follow the wrapped listener, so the probe key finds the stored entry
     * for an equal listener.
     */
    class ListenerEntry {
        T listener;
        boolean disabled;

        ListenerEntry(T listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object other) {
            EventHandler otherHandler = ((ListenerEntry) other).listener;
            return otherHandler == listener || listener.equals(otherHandler);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }

	private ListenerEntry newEntry(T listener) {
		return new ListenerEntry(listener);
	}

}
