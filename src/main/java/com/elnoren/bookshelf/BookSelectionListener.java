package com.elnoren.bookshelf;

/**
 * Told when the shelf screen pauses and resumes.
 */
public interface BookSelectionListener {

	void onPause();

	void onResume();
}
