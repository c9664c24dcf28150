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
        // tmsg is dereferenced before the null check below, so a null result throws here.
        TMsg tmsg = (TMsg) obj;
        if (tmsg.getResult() == 1) {
            if (callback != null)
                callback.onSuccess();
        } else {
            String s = "";
            if (tmsg != null)
                s = (String) tmsg.getMsg();
            if (callback != null)
                callback.onFailure(s);
        }
    }
}
