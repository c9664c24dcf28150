/*
 * Sends the mail in mailInfo on an AsyncTask worker thread and reports the result twice: to an
 * optional callback from that worker thread, then as a system notification from onPostExecute.
 * Arguments passed to execute are not used.
 */
package com.elnoren.email.service;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.elnoren.email.R;
import com.elnoren.email.bean.MailInfo;
import com.elnoren.email.constants.AppConstants;
import com.elnoren.email.utils.EmailCoreUtil;

public class SendMailTask extends AsyncTask<String, Integer, Boolean> {

    private static final int NOTIFICATION_ID = 3;
    final String TAG = "SendMailTask";
    private MailInfo mailInfo;
    private Context context;
    /**
     * Read in sendMail on the worker thread, so it must be set before execute to receive the
     * result.
     */
    private SendMailCallback listener;

    public SendMailTask(Context context, MailInfo mailInfo) {
        this.context = context;
        this.mailInfo = mailInfo;
    }

    public void setListener(SendMailCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return sendMail(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Runs on the main thread after doInBackground returns.
        showResultNotification(success);
    }

    protected void showResultNotification(Boolean success) {
        super.onPostExecute(success);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.email_ic_logo);
        builder.setContentTitle(mailInfo.getFromAddress());
        builder.setContentText(success ? "邮件发送成功" : "邮件发送失败");
        builder.setAutoCancel(true);
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 3 makes each result replace the notification left by the previous task
        // instead of adding another.
        mgr.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * 发送邮件，并通知回调结果
     */
    protected Boolean sendMail(String... params) {
        EmailCoreUtil coreUtil = new EmailCoreUtil();
        boolean success = coreUtil.sendMail(mailInfo, AppConstants.session, context);
        if (listener != null) {
            // Called on the background thread, not the main thread, so a callback that touches
            // views has to switch threads itself.
            listener.onResult(success);
        }
        return success;
    }

    public interface SendMailCallback {
        void onResult(boolean success);
    }
}
