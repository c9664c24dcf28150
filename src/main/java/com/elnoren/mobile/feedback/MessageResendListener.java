/*
 * Passes the adapter's resend callback to sendMessage, which skips the insert for a message whose
 * _id is 0 or more.
 */
package com.elnoren.mobile.feedback;

class MessageResendListener implements FeedbackMessageAdapter.ResendListener {

    final FeedbackActivity activity;

    MessageResendListener(FeedbackActivity ac) {
        activity = ac;
    }

    @Override
    public void onResend(FeedbackMessage msg) {
        activity.sendMessage(msg);
    }
}
