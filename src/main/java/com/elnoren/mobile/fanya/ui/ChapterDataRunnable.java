/*
 * Runs on the activity's handler with one chapter response: it does nothing once the activity is
 * destroyed, else hands the response to CourseResponseHandler.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

import org.json.JSONObject;

class ChapterDataRunnable implements Runnable{

    final ChapterDataCallback parent;
    final JSONObject object;
    /**
     * Holds the callback's fromCache flag, passed on unchanged as the handler's third argument.
     */
    final boolean refresh;

    ChapterDataRunnable(ChapterDataCallback parent,JSONObject object,boolean refresh){
        this.parent = parent;
        this.object =object;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if(CommonUtils2.isActivityDestroyed(parent.activity)){
            return;
        }
        CourseResponseHandler.handleResponse(parent.activity,object,refresh);
    }
}
