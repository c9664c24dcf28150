/*
 * Process-wide singleton that passes a change signal to registered listeners. Any code calls
 * notifyListeners, and each registered listener's onChanged then runs on the caller's thread;
 * because the set is a HashSet, a listener added twice is called once.
 */
package com.elnoren.mobile.resource;

import java.util.HashSet;
import java.util.Set;

public class ChangeNotifier {

	private static final ChangeNotifier instance = new ChangeNotifier();

	private Set<Listener> listeners = new HashSet<Listener>();

	public static ChangeNotifier getInstance() {
		return instance;
	}

	public void notifyListeners() {
		// This loops over the live set, so onChanged should not add or remove listeners; changing
		// a HashSet during the loop throws ConcurrentModificationException.
		for (Listener l : listeners) {
			if (l != null) {
				l.onChanged();
			}
		}
	}

	public void addListener(Listener l) {
		listeners.add(l);
	}

	public void removeListener(Listener l) {
		listeners.remove(l);
	}

	public interface Listener {
		void onChanged();
	}
}
