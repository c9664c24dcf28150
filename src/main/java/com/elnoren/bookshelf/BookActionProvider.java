/*
 * Declares the operations the bookshelf hands off to a host implementation: SDK setup, login state
 * and account identity, sharing, book download, launching intents with or without a result,
 * service binding, event logging, tips, permission checks and download error reporting.
 * BookShelfManager holds one implementation and forwards each of its calls here.
 */
package com.elnoren.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.document.Book;
import com.gartetor.task.AsyncTaskBase;

public interface BookActionProvider {
    void initSdk(Context context);

    void openUrl(Context context, String bookDownloadUrl);

    void shareBook(Context activity, String title, String description, String shareTargetUrl);

    void downloadBook(Context context, Book book, AsyncTaskBase task);

    int getVersionCode(Context context);

    boolean isLogin(Context context);

    /**
     * reqCode is sent as given; ProtocolFetchTask uses this to start login after a failed download
     * check.
     */
    void startLoginForResult(Activity activity, int reqCode);

    void logout(Context context);

    String getDeviceId(Context context);

    String getUserId(Context context);

    String getUserName(Context context);

    void logEvent(String registerCodeGot);

    void launchIntent(Context context, Intent intent);

    void launchIntentForResult(Context context, Intent intent, int reqCode);

    void showShareDialog(Context context, int type, String title, String description, String shareTargetUrl);

    void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void bindService(Context context, ServiceConnection conn);

    void unbindService(Context context, ServiceConnection conn);

    void onServiceBound(IBinder binder);

    void showTip(Context context, String tip);

    /**
     * BookShelfManager answers false for this check when no implementation is set.
     */
    boolean checkPermission(Context context, int permission);

    void reportDownloadError(Context context, Book book, Throwable e);
}
