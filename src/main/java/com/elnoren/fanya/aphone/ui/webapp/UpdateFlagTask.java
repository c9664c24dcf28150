/*
 * Runs on ReadBookAction's handler thread and copies the server status into jobStarted. A true
 * status keeps runJobOnce from firing again, and a false status lets the next event retry.
 */
package com.elnoren.fanya.aphone.ui.webapp;

class UpdateFlagTask implements Runnable {

    final StatusCheckTask task;
    final boolean succeeded;

    UpdateFlagTask(StatusCheckTask task,boolean succeeded){
        this.task = task;
        this.succeeded = succeeded;
    }

    @Override
    public void run() {
        if(succeeded){
            task.reader.jobStarted = true;
        }else{
            task.reader.jobStarted = false;
        }
    }
}
