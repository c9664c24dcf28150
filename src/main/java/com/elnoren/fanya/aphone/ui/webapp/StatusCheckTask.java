/*
 * Worker-thread job that fetches the job-status URL with cookies and reads the JSON "status" flag.
 * It posts the flag to ReadBookAction's handler as an UpdateFlagTask.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import com.gartetor.util.HttpUtils2;

import org.json.JSONObject;

class StatusCheckTask implements Runnable{
    final ReadBookAction reader;
    final String url;

    StatusCheckTask(ReadBookAction reader,String url){
        this.reader = reader;
        this.url = url;
    }

    @Override
    public void run() {
        String content = null;
        try {
            content = HttpUtils2.fetchTextWithCookies(url);
            JSONObject cJo = new JSONObject(content);
            boolean status = cJo.optBoolean("status");
            reader.handler.post(new UpdateFlagTask(this,status));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
