package com.gartetor.task;

/**
 * Runs a piece of work off the main thread; the callback hears, on the main thread, that it
 * starts and that it is done.
 */
public class SimpleTask extends MyAsyncTask<Void, Void, Void> {

    public interface Worker {
        void doWork();
    }

    public interface Job {
        void doInBackground();
    }

    private Worker worker;
    private TaskCallback callback;

    public void setWorker(Worker worker) {
        this.worker = worker;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void start(Void... params) {
        execute(params);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (worker != null) {
            worker.doWork();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
