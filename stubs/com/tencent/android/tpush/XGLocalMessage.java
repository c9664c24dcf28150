// Stand-in for the local message of Tencent's XG push SDK (not on Maven Central): holds what the
// app sets on it.
package com.tencent.android.tpush;

import java.util.HashMap;

public class XGLocalMessage {

    private String title;
    private String content;
    private String activity;
    private HashMap<String, Object> customContent;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setCustomContent(HashMap<String, Object> customContent) {
        this.customContent = customContent;
    }
}
