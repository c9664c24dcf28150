/*
 * Adapter from FetchStaticDataTask's result to StaticDataCallback. Result 1 passes the parsed
 * per-uid list to onSuccess; any other result, or a null one, calls onFailure with the message or
 * "".
 */
package com.elnoren.mobile.fanya.flower;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataListNew;

import java.util.List;

class StaticDataResultTask extends AsyncTaskBase {
    final FlowerManager manager;
    final FlowerManager.StaticDataCallback callback;

    StaticDataResultTask(FlowerManager flowermanager, FlowerManager.StaticDataCallback staticdatacallback) {
        super();
        manager = flowermanager;
        callback = staticdatacallback;
    }

    @Override
    public void onPostExecute(Object obj) {
        TDataListNew tdatalistnew = (TDataListNew) obj;
        if (tdatalistnew != null && tdatalistnew.getResult() == 1) {
            // The parsed list is passed to the callback as is, without a copy.
            List list = tdatalistnew.getData();
            if (callback != null)
                callback.onSuccess(list);
        } else {
            String s = "";
            if (tdatalistnew != null)
                s = tdatalistnew.getMsg();
            if (callback != null)
                callback.onFailure(s);
        }
    }
}
