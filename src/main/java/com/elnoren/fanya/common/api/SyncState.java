/*
 * Mutable record of one sync item: label, selection, check state and outcome.
 */
package com.elnoren.fanya.common.api;

public class SyncState {

	public SyncState() {

	}

	public String label;
	public boolean selected = false;
	public boolean checked = false;
	public boolean success = false;
	public String message;
}
