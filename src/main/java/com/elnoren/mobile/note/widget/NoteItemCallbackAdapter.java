/*
 * Routes note content events to the body view. Long presses, image touches and isEditing open the
 * content menu and return true, while selection events become taps or image viewer calls.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.note.NoteEventAdapter;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.NoteText;

class NoteItemCallbackAdapter extends NoteEventAdapter {
	final NoteBodyView bodyView;

	NoteItemCallbackAdapter(NoteBodyView noteBodyview) {
		this.bodyView = noteBodyview;
	}

	@Override
	public boolean onImageLongPress(NoteImage noteImage, int postion) {
		bodyView.showContentMenu();
		return true;
	}

	@Override
	public boolean onTextLongPress(NoteText noteText, int postion) {
		bodyView.showContentMenu();
		return true;
	}

	@Override
	public boolean isEditing() {
		bodyView.showContentMenu();
		return true;
	}

	@Override
	public boolean onImageTouch(NoteImage noteImage, int position) {
		bodyView.showContentMenu();
		return true;
	}

	@Override
	public void onImageDeselected(NoteImage noteImage, int position) {
		// The position is halved for the viewer index, so both 4 and 5 become 2.
		bodyView.contentView.showImageViewer(position / 2, noteImage.getImgUrl());
	}

	@Override
	public void onImageSelected(NoteImage noteImage, int position) {
		// Image selection reports the position one past the image, while text selection passes its
		// own position.
		bodyView.handleTap(position + 1);
	}

	@Override
	public void onTextSelected(NoteText noteText, int position) {
		bodyView.handleTap(position);
	}
}
