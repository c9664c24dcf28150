/*
 * Adapter from AddScoreTask's TMsg to ScoreCallback: result 1 calls onSuccess, and any other
 * result calls onFailure with the server message. A missing callback is skipped in both branches.
 */
package com.elnoren.mobile.fanya.flower;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;

class ScoreResultTask extends AsyncTaskBase {
    final FlowerManager manager;
    final FlowerManager.ScoreCallback callback;

    ScoreResultTask(FlowerManager flowermanager, FlowerManager.ScoreCallback scorecallback) {
        super();
        manager = flowermanager;
        callback = scorecallback;
    }

    @Override
    public void onPostExecute(Object obj) {
        // tmsg may be null when the request fails; a null result is reported as a failure.
        TMsg tmsg = (TMsg) obj;
        if (tmsg != null && tmsg.getResult() == 1) {
            if (callback != null)
                callback.onSuccess();
        } else {
            // The empty string is what onFailure receives when no TMsg came back.
            String s = "";
            if (tmsg != null)
                s = (String) tmsg.getMsg();
            if (callback != null)
                callback.onFailure(s);
        }
    }
}
