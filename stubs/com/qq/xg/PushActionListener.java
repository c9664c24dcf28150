// Stand-in for the callback of the XG push wrapper com.qq.xg (not published).
package com.qq.xg;

import android.content.Context;

public interface PushActionListener {

    void onBindSuccess(Context context, String token);

    void onBindFaild(Context context, int errCode);

    void onNotifactionClicked(Context context, String title, String content, String customContent);

    void onMessageReceived(Context context, String message);
}
