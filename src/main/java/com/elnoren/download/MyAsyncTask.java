/*
 * Runs work in the background in the style of Android's AsyncTask. execute calls onPreExecute on
 * the calling thread, then doInBackground on a new thread; executeSync runs the work on the
 * caller's thread. Both deliver results and progress as messages to an InternalHandler, which
 * calls finish or onProgressUpdate on the handler's looper thread. Status moves PENDING to RUNNING
 * to FINISHED, and execute throws unless the task is PENDING. cancel only sets a flag: it blocks
 * further progress posts and routes the result to onCancelledWithResult.
 */
package com.elnoren.download;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MyAsyncTask<Params, Progress, Result> {

	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;

	private Params[] params;

	/**
	 * Built with Handler's no-argument constructor, so it delivers on the looper of the thread
	 * that constructs the task.
	 */
	private InternalHandler handler;

	private final AtomicBoolean cancelled = new AtomicBoolean();

	public MyAsyncTask() {
		super();
		handler = new InternalHandler();
	}

	public enum Status {
		PENDING, RUNNING, FINISHED,
	}

	private Status status = Status.PENDING;

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	@SuppressWarnings("unchecked")
	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled() {
	}

	@SuppressWarnings("unchecked")
	protected void onCancelledWithResult(Result result) {
	}

	@SuppressWarnings({ "unchecked" })
	public final void publishProgress(Progress... values) {
		// Progress is dropped once the task is cancelled.
		if (!isCancelled()) {
			handler.obtainMessage(MESSAGE_POST_PROGRESS, new TaskMessage<Progress>(this, values)).sendToTarget();
		}
	}

	public final void execute(Params... params) {
		if (status != Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
			default:
				break;
			}
		}

		status = Status.RUNNING;

		onPreExecute();

		this.params = params;
		new Thread(new WorkerRunnable()).start();
	}

	public final void executeSync(Params... params) {
		if (status != Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
			default:
				break;
			}
		}

		status = Status.RUNNING;

		onPreExecute();

		this.params = params;
		Result result = doInBackground(params);
		postResult(result);
	}

	/**
	 * Sets the flag read by publishProgress and finish; running work is not interrupted.
	 */
	public final void cancel(boolean mayInterruptIfRunning) {
		cancelled.set(true);
	}

	/** Stops the task: it is cancelled. */
	public void abort() {
		cancel(true);
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	public final boolean isFinished() {
		return status == Status.FINISHED;
	}

	@SuppressWarnings("unchecked")
	private void finish(Result result) {
		status = Status.FINISHED;
		if (isCancelled()) {
			onCancelledWithResult(result);
		}
		else {
			onPostExecute(result);
		}
	}

	@SuppressWarnings("unchecked")
	private Result postResult(Result result) {
		handler.obtainMessage(MESSAGE_POST_RESULT, new TaskMessage<Result>(this, result)).sendToTarget();
		return result;
	}

	public final Status getStatus() {
		return status;
	}

	private class WorkerRunnable implements Runnable {
		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			Result result = MyAsyncTask.this.doInBackground(MyAsyncTask.this.params);

			MyAsyncTask.this.postResult(result);
		}
	}

	/**
	 * Pairs the task with its data so the static handler can call back into the right task; a
	 * result travels as a one-element array.
	 */
	private static class TaskMessage<Data> {
		final MyAsyncTask task;
		final Data[] data;

		TaskMessage(MyAsyncTask task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}

	static class InternalHandler extends Handler {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public void handleMessage(Message msg) {
			TaskMessage result = (TaskMessage) msg.obj;
			switch (msg.what) {
			case MESSAGE_POST_RESULT:
				// A result message carries the single value in data[0].
				result.task.finish(result.data[0]);
				break;
			case MESSAGE_POST_PROGRESS:
				result.task.onProgressUpdate(result.data);
				break;
			default:
				break;
			}
		}
	}
}
