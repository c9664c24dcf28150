/*
 * Timer job that, on each tick of the Timer started by FyBackstageService, runs the service's
 * retry of a saved progress report.
 */
package com.elnoren.fanya.aphone.service;

import java.util.TimerTask;

class BackstageTimerTask extends TimerTask {

    final FyBackstageService service;

    BackstageTimerTask(FyBackstageService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.reportSavedProgress();
    }
}
