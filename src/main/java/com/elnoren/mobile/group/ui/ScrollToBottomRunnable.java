/*
 * Scrolls the AlbumPickerFragment's recyclerView to its last item unless the activity is
 * finishing. An empty displayImages list gives -1, which is clamped to position 0.
 */
package com.elnoren.mobile.group.ui;

class ScrollToBottomRunnable implements Runnable {

  final AlbumPickerFragment activity;

  ScrollToBottomRunnable(AlbumPickerFragment clearAll) {
    activity = clearAll;
  }

  @Override
  public void run() {
    if (!activity.activity.isFinishing()) {
      int position = activity.displayImages.size() - 1;
      position = position < 0 ? 0 : position;
      activity.recyclerView.scrollToPosition(position);
    }
  }
}
