/*
 * Shares ContactsLoadTask's needReload rule: the spinner and error reporting apply only before the
 * first successful load.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;
import com.gartetor.util.ToastUtils;

/**
 * Follows a contacts sync and then reloads; load type 4 reloads by mode regardless of the reply.
 */
class StateChangeTask extends AsyncTaskBase {

    final ContactListFragment fragment;

    StateChangeTask(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        if (!fragment.needReload) {
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.reloadImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }

    @Override
    public void onPostExecute(Object result) {
        fragment.loadingView.setVisibility(View.GONE);
        fragment.personListView.onLoadComplete();
        if (result != null) {
            if (fragment.loadType == 4) {
                fragment.loadByMode(fragment.loadType);
            } else {
                TMsg msg = (TMsg) result;
                // Result 1 continues with a person load passing false, result 2 ends quietly, and
                // any other result is reported only while needReload is false.
                if (msg.getResult() == 1) {
                    fragment.loadPersonsAsync(false);
                } else if (msg.getResult() != 2 && !fragment.needReload) {
                    ToastUtils.show(fragment.hostActivity, msg.getErrorMsg());
                    fragment.reloadImageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
