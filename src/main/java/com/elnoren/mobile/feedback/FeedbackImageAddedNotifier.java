/*
 * Runs on the activity's handler once FeedbackImageAddTask has appended a new image message. It
 * refreshes the list, aims the scroll at the new last position, schedules handler message 5 after
 * 200 ms and hands the message to the activity to send.
 */
package com.elnoren.mobile.feedback;

class FeedbackImageAddedNotifier implements Runnable {
    final FeedbackImageAddTask task;
    final FeedbackMessage message;
    FeedbackImageAddedNotifier(final FeedbackImageAddTask task, final FeedbackMessage message) {
        this.task = task;
        this.message = message;
    }
    @Override
    public void run() {
        task.parent.activity.adapter.notifyDataSetChanged();
        // Set after the message was added, so it equals the new count, e.g. 7 once a sixth message
        // becomes the seventh.
        task.parent.activity.scrollPosition = task.parent.activity.messages.size();
        // scroll the message list
        task.parent.activity.handler.sendEmptyMessageDelayed(5, 200);
        task.parent.activity.sendMessage(message);
    }
}
