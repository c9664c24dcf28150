/*
 * Activity shown while a pushed message profile is opened. It reads the profile from the
 * pushMessage extra, which createIntent sets for types it has no dedicated page for, and passes it
 * to a MessageDispatcher. It then closes itself when the dispatcher reports completion.
 */
package com.elnoren.mobile.push;

import android.os.Bundle;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.messagecenter.MessageDispatcher;
import com.elnoren.mobile.messagecenter.MessageProfile;
import com.elnoren.mobile.wenhuatongchuan.R;

public class LoadingMessageBodyDlg extends BaseActivity2 {

    private MessageProfile messageProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_message_body_dlg);
        messageProfile = (MessageProfile) getIntent().getSerializableExtra("pushMessage");
        MessageDispatcher messageDispatcher = new MessageDispatcher(this);
        // The finishing callback is set before handleProfile runs so that its completion signal
        // reaches this activity.
        messageDispatcher.setCallback(new LoadingDlgFinisher(this));
        messageDispatcher.handleProfile(messageProfile);
    }

}
