/*
 * Hosts a web app page whose viewer fragment is a ChatAttachmentFragment built from the inherited
 * params.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;

/**
 * 精品课程Web架构Activity
 */
public class FanYaLessonWebActivity extends WebAppViewerActivity {

    @Override
    protected WebAppViewerFragment createFragment() {
        return ChatAttachmentFragment.newInstance(params);
    }
}
