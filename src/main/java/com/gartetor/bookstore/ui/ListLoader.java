package com.gartetor.bookstore.ui;

import com.gartetor.task.MyAsyncTask;

/**
 * A background load of a list page that can be stopped.
 */
public abstract class ListLoader<P, G, R> extends MyAsyncTask<P, G, R> {

    public void stop() {
        cancel(true);
    }
}
