package com.gartetor.bookstore.loader;

import com.gartetor.task.MyAsyncTask;

/**
 * A background load of a content page that can be stopped.
 */
public abstract class ContentLoader<P, G, R> extends MyAsyncTask<P, G, R> {

    public void cancelTask(boolean mayInterrupt) {
        cancel(mayInterrupt);
    }
}
