/*
 * Closes the fragment's loading dialog when run.
 */
package com.elnoren.bookshelf;

class DismissDialogRunnable implements Runnable {
    final BookShelfFragment fragment;

    DismissDialogRunnable(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.loadingDialog.dismiss();
    }
}
