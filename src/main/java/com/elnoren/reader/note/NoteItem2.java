package com.elnoren.reader.note;

/**
 * A note shown over a page (a drawn shape or a text tag) that the note menus act on.
 */
public interface NoteItem2 {

	void setColor(int color);

	void setPenWidth(int width);

	void show();

	void setSelected(boolean selected);

	/** Removes the note from its page and gives its view back to the pool. */
	default void delete() {
		removeFromContainer();
	}

	default void refresh() {
		show();
	}

	default void removeTag() {
		delete();
	}

	default void removeFromContainer() {
	}

	default void applyZoom(float zoom, float offsetX, float offsetY) {
	}

	default void close() {
	}

	default void hide() {
	}

	default void hideShadow() {
	}

	default void showShadow() {
	}

	default void onSelected() {
		showShadow();
	}

	default void onUnselected() {
		hideShadow();
	}

	default void performAction() {
	}
}
