/*
 * Handles one request's result for ContactPersonLoader. A success adds its persons to the shared
 * batch results and drops their states from the loader's pending list. Once every request of the
 * batch has reported, the combined list is saved. The request's states, found or not, then lose
 * their in-flight flag and get one more attempt and a new fetch time.
 */
package com.elnoren.mobile.contacts.cache;

import android.text.TextUtils;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsgList;

import java.util.List;

class BatchResultCallback extends AsyncTaskBase {
    final ContactPersonLoader owner;
    final ContactPersonLoader.BatchState batch;
    final TaskCallback callback;
    final List states;

    BatchResultCallback(ContactPersonLoader owner, ContactPersonLoader.BatchState batch, TaskCallback callback, List states) {
        this.owner = owner;
        this.batch = batch;
        this.callback = callback;
        this.states = states;
    }

    @Override
    public void onPostExecute(Object result) {
        // Counted before the result is checked, so failed or empty responses still complete the
        // batch.
        batch.completed++;
        if (result != null) {
            TMsgList personList = (TMsgList) result;
            if (personList.getResult() == 1) {
                List<ContactPersonInfo> list = personList.getMsg();
                if ((list != null) && (!list.isEmpty())) {
                    for (ContactPersonInfo person : list) {
                        person.setCata(8);
                        for (int i = 0; i < owner.pendingStates.size(); i++) {
                            ContactPersonLoader.PersonState state = owner.pendingStates.get(i);
                            if (TextUtils.equals(person.getUid(), state.getUid())) {
                                owner.pendingStates.remove(i);
                                break;
                            }
                        }
                    }
                    batch.results.addAll(list);
                }
            }
        }
        // expected was raised once per request by fetchBatch, so equality means all requests of
        // the batch have reported.
        if (batch.completed == batch.expected)
            owner.saveToStore(batch.results, callback);
        for (int i = 0; i < states.size(); i++) {
            ContactPersonLoader.PersonState state = (ContactPersonLoader.PersonState) states.get(i);
            state.setInFlight(false);
            state.setRequestCount(state.getRequestCount() + 1);
            state.setLastFetchTime(System.currentTimeMillis());
        }
    }
}
