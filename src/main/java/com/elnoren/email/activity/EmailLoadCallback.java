/*
 * Receives a loaded Email for EditEmailActivity and fills the editor according to
 * activity.editType, then closes the progress dialog and scrolls to the top. The keyboard is
 * hidden first so it does not cover the filled content.
 */
package com.elnoren.email.activity;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.elnoren.email.bean.Email;
import com.elnoren.email.service.GetEmailDataService;
import com.elnoren.email.utils.LogUtil;

class EmailLoadCallback implements GetEmailDataService.EmailCallback {

    final EditEmailActivity activity;

    EmailLoadCallback(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess( Email email) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder binder = activity.editor.getWindowToken();
        inputMethodManager.hideSoftInputFromWindow(binder, 0); // 隐藏键盘

        // A null email skips all filling but still closes the dialog and scrolls to the top.
        if (email != null) {
            // Types 1 and 5 fill the message as it stands, 3 fills a reply (the detail screen's
            // reply button, marked answered once sent) and 4 a forward; only type 1 later causes
            // syncSentEmail on save.
            if (activity.editType == 1) {
                activity.fillEmail(email);
                // This flag is what later makes the discard dialog's yes button call
                // syncSentEmail.
                activity.shouldSaveDraft = true;
            } else if (activity.editType == 3) {
                activity.fillReply(email);
            } else if (activity.editType == 4) {
                activity.fillForward(email);
            } else if (activity.editType == 5) {
                activity.fillEmail(email);
            }
        }
        activity.dismissProgressDialog();
        // Posting queues the scroll behind pending UI work, so it acts on the freshly filled
        // content. ScrollToTopRunnable then also gives focus to the editor.
        activity.scrollView.post(new ScrollToTopRunnable(this));
    }

    @Override
    public void onError() {
        // On error nothing is filled; only the progress dialog closes and a log line is written.
        activity.dismissProgressDialog();
        LogUtil.error("EditEmailActivity.class","GetEmailDataService Failed");
    }
}
