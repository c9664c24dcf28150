/*
 * Base listener whose callbacks all have empty bodies, so a subclass overrides only the note, flag
 * or reset events it needs and ignores the rest.
 */
package com.elnoren.mobile.note;

import com.elnoren.mobile.group.NotifyFrom;

public class NoteEventListener {

	public void onNoteUpdated(NoteInfo note) {
		
	}
	
	public void onFlagChanged(boolean flesh) {
		
	}
	
	public void onNoteNotified(NoteInfo note, NotifyFrom from) {
		
	}
	
	public void onFlagNotified(boolean flesh, NotifyFrom from) {
		
	}
	
	public void onFlagNoteNotified(boolean flesh, NotifyFrom from, NoteInfo note) {
		
	}

	public void onReset() {
		
	}

}
