/*
 * Requests a verification code in the background, then runs a countdown that blocks resending.
 * requestCode starts a task that fetches the given string as a URL and reads "status" and "mes"
 * from the JSON reply. On success the task starts the 60-step timer; on failure it restores the
 * retry view. The timer's listener, SendCodeCountdownCallback, updates the same views through this
 * object's fields. The button, countdown view and retry view must be set before a request, because
 * the result handling uses them without null checks.
 */
package com.elnoren.mobile.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCodeHelper {
    /**
     * Passed to the timer with a 1 s interval, so a successful request blocks resending for about
     * 60 s.
     */
    private int countdownSeconds = 60;
    int countdown;

    TextView countdownView;
    TextView hintView;

    /**
     * Set by onStart and cleared by onFinish or by a failed request; isSending exposes it to
     * callers.
     */
    boolean sending;

    TextView retryView;
    private CountdownTimer timer;

    Button button;

    Context context;
    boolean phoneMode = true;

    private CountdownTimer.CountdownListener countdownCallback = new SendCodeCountdownCallback(this);

    private class RequestCodeTask extends MyAsyncTask {
        protected String fetchCode(String[] params) {
            // The seed is passed to encode, which fetches it with HttpUtils2.fetchString, so it is
            // used as the request URL.
            String seed = params[0];
            return encode(seed);
        }

        protected void handleResult(String result) {
            boolean requestOk = false;
            String routeMsg = null;
            // An empty or unparsable reply leaves requestOk false, so it takes the failure path.
            if (!StringUtils3.isEmpty(result)) {
                try {
                    JSONObject jo = new JSONObject(result);
                    requestOk = jo.optBoolean("status");
                    routeMsg = jo.optString("mes");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Re-enables both controls on every outcome, undoing the button disable done in
            // onPreExecute.
            button.setEnabled(true);
            retryView.setEnabled(true);
            if (requestOk) {
                timer.start(countdownSeconds, 1);
            } else {
                sending = false;
                if (hintView != null) hintView.setVisibility(View.INVISIBLE);
                retryView.setVisibility(View.VISIBLE);
                if (StringUtils3.isEmpty(routeMsg)) {
                    routeMsg = context.getString(R.string.get_random_password_error);
                }
            }

            // With no network, the no-network text replaces any server message. On success the
            // toast shows the server's "mes" text, which may be empty.
            String s = !HttpUtils2.isNetworkConnected(context)
                    ? context.getString(com.elnoren.email.R.string.message_no_network) : routeMsg;
            ToastUtils.show(context, s);
        }

        @Override
        protected void onPreExecute() {
            button.setEnabled(false);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String)o);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchCode(new String[]{(String) params[0]});
        }
    }

    public SendCodeHelper(Context context) {
        this.context = context;
        // The listener is attached once here, and every request reuses the same timer.
        timer = new CountdownTimer();
        timer.setListener(countdownCallback);
    }

    public String encode(String src) {
        return HttpUtils2.fetchString(src);
    }

    public void requestCode(String seed) {
        RequestCodeTask sendCodeTask = new RequestCodeTask();
        sendCodeTask.execute(seed);
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public void setCountdownView(TextView countdownView) {
        this.countdownView = countdownView;
    }

    public int getCountdown() {
        return countdown;
    }

    public boolean isSending() {
        return sending;
    }

    public void setRetryView(TextView retryView) {
        this.retryView = retryView;
    }

    public void setHintView(TextView hintView) {
        this.hintView = hintView;
    }

    public void setPhoneMode(boolean phoneMode) {
        this.phoneMode = phoneMode;
    }
}
