/*
 * Calls fetchUserBooks(1) on whatever thread runs it, printing any exception and swallowing it so
 * the thread ends without crashing.
 */
package com.elnoren.bookshelf;

class ReloadRunnable implements Runnable {
    final BookShelfFragment fragment;

    ReloadRunnable(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        try {
            fragment.fetchUserBooks(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
