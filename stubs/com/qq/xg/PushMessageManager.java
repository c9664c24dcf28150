// Stand-in for the XG push wrapper com.qq.xg (not published). There is no push server: bind()
// reports that binding failed, so the app registers no token; unbind() does nothing.
package com.qq.xg;

import android.content.Context;

public class PushMessageManager {

    /** The error code bind() reports: no push service on this device. */
    private static final int ERROR_NO_SERVICE = -1;

    private static final PushMessageManager INSTANCE = new PushMessageManager();

    private PushActionListener listener;

    public static PushMessageManager getInstance() {
        return INSTANCE;
    }

    public void setListener(PushActionListener listener) {
        this.listener = listener;
    }

    public void bind(Context context) {
        if (listener != null) {
            listener.onBindFaild(context, ERROR_NO_SERVICE);
        }
    }

    public void unbind(Context context) {
    }
}
