/*
 * Moves each task through PENDING, RUNNING and FINISHED. executeOnExecutor checks the status, runs
 * onPreExecute on the calling thread, and wraps doInBackground in a FutureTask on the given
 * executor. The result is posted to a main-looper Handler, which picks onCancelled or
 * onPostExecute by the cancelled flag and then marks the task FINISHED. The invoked flag picks out
 * a task that was cancelled before it started; for such a task the FutureTask's done hook posts a
 * null result instead. The callback lives in two fields that every setter keeps equal.
 */
package com.gartetor.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs doInBackground on a worker thread, and onPreExecute, onProgressUpdate and onPostExecute
 * (or onCancelled) on the main thread, as android.os.AsyncTask does; tasks run side by side.
 * A task runs once. It also holds the TaskCallback that its caller hands in.
 */
public abstract class MyAsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    /**
     * The cached pool makes threads as they are needed with no upper limit and reuses idle ones;
     * daemon threads numbered from 1 do not keep the process alive.
     */
    public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "MyAsyncTask #" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Created lazily under the class lock, so one Handler on the main looper serves every task,
     * whatever thread first asks for it.
     */
    private static Handler handler;

    /**
     * Volatile because it is written on the calling thread and the main thread and read from any
     * thread.
     */
    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set when the background call starts; done uses it to post a result only when call never ran.
     */
    private final AtomicBoolean invoked = new AtomicBoolean();
    private FutureTask<Result> future;

    /** The callback of the caller, under the two names the tasks use for it. */
    protected TaskCallback listener;
    protected TaskCallback callback;

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Progress... values) {
        // By default this forwards to updateProgress, so subclasses may override either one.
        updateProgress(values);
    }

    /** Progress as the task's own subclasses name it; called by onProgressUpdate. */
    protected void updateProgress(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
        // By default the result is dropped and the no-argument onCancelled runs.
        onCancelled();
    }

    protected void onCancelled() {
    }

    @SafeVarargs
    public final MyAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    @SafeVarargs
    public final MyAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        // For example, a second execute while RUNNING throws "already running", and one after
        // FINISHED throws "executed only once".
        if (status != Status.PENDING) {
            throw new IllegalStateException(status == Status.RUNNING
                    ? "Cannot execute task: the task is already running."
                    : "Cannot execute task: the task has already been executed (a task can be executed only once)");
        }
        // Set before onPreExecute, so an execute call made from inside onPreExecute also throws.
        status = Status.RUNNING;
        onPreExecute();
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                invoked.set(true);
                Result result = null;
                try {
                    // If doInBackground throws, the finally still posts a null result, and the
                    // exception reaches get as an ExecutionException.
                    result = doInBackground(params);
                } finally {
                    postResult(result);
                }
                return result;
            }
        }) {
            @Override
            protected void done() {
                // cancelled before it ran: onCancelled is still called
                if (!invoked.get()) {
                    postResult(null);
                }
            }
        };
        executor.execute(future);
        return this;
    }

    private void postResult(final Result result) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                // Checked at delivery time on the main thread, so a cancel that comes after
                // doInBackground ends but before this runs still leads to onCancelled.
                if (isCancelled()) {
                    onCancelled(result);
                } else {
                    onPostExecute(result);
                }
                // Set after the callback, so isRunning is still true inside onPostExecute and
                // onCancelled.
                status = Status.FINISHED;
            }
        });
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        // Checked twice: no post once the task is cancelled, and an update already queued is
        // dropped if a cancel comes before it runs.
        if (!isCancelled()) {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    if (!isCancelled()) {
                        onProgressUpdate(values);
                    }
                }
            });
        }
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        // Before execute there is no future: only the flag is set and true is returned, and a
        // later execute still runs doInBackground but delivers to onCancelled.
        return future != null ? future.cancel(mayInterruptIfRunning) : true;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isFinished() {
        return status == Status.FINISHED;
    }

    public final Result get() throws InterruptedException, ExecutionException {
        // Needs a prior execute because future is null until then; blocks until the background
        // call ends.
        return future.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    public Object getListener() {
        return listener;
    }

    public void setListener(TaskCallback listener) {
        // Sets the fields itself: subclasses override setCallback to call this one.
        this.listener = listener;
        this.callback = listener;
    }

    /** The callback of the caller; the same as the listener. The setters below are all one. */
    public void setCallback(TaskCallback callback) {
        this.listener = callback;
        this.callback = callback;
    }

    public TaskCallback getCallback() {
        // Returns listener, which every setter keeps equal to callback.
        return listener;
    }

    public void setTaskCallback(TaskCallback callback) {
        setCallback(callback);
    }

    public TaskCallback getTaskCallback() {
        return listener;
    }

    public void setTaskListener(TaskCallback callback) {
        setCallback(callback);
    }

    public void setLoadCallback(TaskCallback callback) {
        setCallback(callback);
    }

    public void setLoadListener(TaskCallback callback) {
        setCallback(callback);
    }

    public void setAsyncTaskListener(TaskCallback callback) {
        setCallback(callback);
    }

    public void setResultListener(TaskCallback callback) {
        setCallback(callback);
    }

    /** True from execute until the result (or the cancellation) is delivered. */
    public boolean isRunning() {
        return status == Status.RUNNING;
    }

    public void cancelTask(boolean mayInterruptIfRunning) {
        cancel(mayInterruptIfRunning);
    }

    // The names under which the callers start a task: each is execute(params).

    public void start(Params... params) {
        execute(params);
    }

    public void startTask(Params... params) {
        execute(params);
    }

    public void executeTask(Params... params) {
        execute(params);
    }

    public void runTask(Params... params) {
        execute(params);
    }

    public void load(Params... params) {
        execute(params);
    }

    public void launch(Params... params) {
        execute(params);
    }

    public void startRequest(Params... params) {
        execute(params);
    }

    public void runRequest(Params... params) {
        execute(params);
    }

    public void syncCollections(Params... params) {
        execute(params);
    }

    public void fetchStandards(Params... params) {
        execute(params);
    }
}
