/*
 * Background job for checkLookStatus: it fetches the class-and-tag status URL with cookies and
 * posts LookStatusNotifier to the checker's handler only when the JSON reply has status 1 and
 * islook 1.
 */
package com.elnoren.mobile.fanya;

import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

class LookStatusTask implements Runnable {

    final LookStatusChecker owner;
    final String url;

    LookStatusTask(LookStatusChecker owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            String json = HttpUtils2.fetchTextWithCookies(url);
            if (!StringUtils3.isEmpty(json)) {
                JSONObject jo = new JSONObject(json);
                // optInt returns 0 for a missing key, so a reply without these fields posts
                // nothing.
                if (jo.optInt("status") == 1) {
                    if (jo.optInt("islook") == 1) {
                        owner.handler.post(new LookStatusNotifier(this));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
