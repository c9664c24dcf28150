/*
 * Worker job that runs the discoverer's listen call and, when that returns or throws, calls
 * stopServer so the activity is marked stopped.
 */
package com.elnoren.mobile.fanya.coursescreen;

class ServerStartTask implements Runnable {
    final ProjectorSettingsActivity activity;

    ServerStartTask(ProjectorSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // 监听反馈
            activity.projectorClient.listen();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.stopServer();
        }
    }
}
