package com.gartetor.task;

/**
 * Runs its job (sending a check code) off the main thread.
 */
public class SendCodeTask extends MyAsyncTask<Void, Void, Void> {

    private TaskRunner.Job job;

    public void setListener(TaskRunner.Job job) {
        this.job = job;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (job != null) {
            job.run();
        }
        return null;
    }
}
