/*
 * Adds nothing to TopicDiscussionActivity; onCreate only calls through to it.
 */
package com.elnoren.mobile.editor.html;

import android.os.Bundle;

import com.elnoren.mobile.notify.ui.TopicDiscussionActivity;

public class TopicEditActivity extends TopicDiscussionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
