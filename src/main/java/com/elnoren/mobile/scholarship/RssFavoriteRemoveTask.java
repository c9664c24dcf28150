/*
 * Listener for a remove-favorite task. When the result is true, it stores the current time as the
 * update time; the result must be a non-null Boolean.
 */
package com.elnoren.mobile.scholarship;

import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.gartetor.task.AsyncTaskBase;

class RssFavoriteRemoveTask extends AsyncTaskBase {
    final ScholarshipHost owner;

    RssFavoriteRemoveTask(ScholarshipHost owner) {
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object result) {
        boolean r = (boolean) result;
        if (r) {
            ReadTimeRecorder.saveUpdateTime(owner.context, System.currentTimeMillis());
        }
    }
}
