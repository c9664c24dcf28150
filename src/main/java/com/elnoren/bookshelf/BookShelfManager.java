/*
 * Process-wide access point to one optional BookActionProvider, created on the first getInstance
 * call. Nearly every method forwards its arguments to the provider when one is set. Without one it
 * does nothing, or returns a fallback: an empty string for identity, false for permissions and 0
 * for the version code. isLogin calls the provider directly, and showImportDialog does not use the
 * provider at all.
 */
package com.elnoren.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.bookshelf.imports.PdzxImporter;
import com.elnoren.document.Book;
import com.gartetor.task.AsyncTaskBase;

public class BookShelfManager {
    private static BookShelfManager instance;
    /**
     * Null until setProvider runs; every guarded call checks it at call time, so a provider set
     * later takes effect right away.
     */
    private BookActionProvider provider;

    /**
     * The shared instance is built on first use and returned on every later call.
     */
    public static BookShelfManager getInstance() {
        if (instance == null) {
            instance = new BookShelfManager();
        }
        return instance;
    }

    /**
     * The private constructor forces all access through getInstance.
     */
    private BookShelfManager() {

    }
    public void downloadBook(Context context, Book book, AsyncTaskBase task){
        if(provider != null){
            provider.downloadBook(context, book, task);
        }
    }
    public BookActionProvider getProvider() {
        return provider;
    }

    /**
     * Replacing the provider redirects all later calls; passing null brings back the fallback
     * results.
     */
    public void setProvider(BookActionProvider provider) {
        this.provider = provider;
    }

    public void openUrl(Context context, String bookDownloadUrl) {
        if (provider != null) {
            provider.openUrl(context, bookDownloadUrl);
        }
    }

    /**
     * Returns an empty string rather than null when no provider exists, so callers can compare or
     * concatenate without a null check.
     */
    public String getUserId(Context context) {
        if (provider != null) {
            return provider.getUserId(context);
        } else {
            return "";
        }
    }

    public String getUserName(Context context) {
        if (provider != null) {
            return provider.getUserName(context);
        } else {
            return "";
        }
    }

    public String getDeviceId(Context context) {
        if (provider != null) {
            return provider.getDeviceId(context);
        } else {
            return "";
        }
    }

    public void initSdk(Context context) {
        if (provider != null) {
            provider.initSdk(context);
        }
    }

    public void launchIntent(Context context, Intent intent) {
        if (provider != null) {
            provider.launchIntent(context, intent);
        }
    }

    public void logEvent(String registerCodeGot) {
        if (provider != null) {
            provider.logEvent(registerCodeGot);
        }
    }

    public void logout(Context context) {
        if (provider != null) {
            provider.logout(context);
        }
    }

    public void showTip(Context context, String tip) {
        if (provider != null) {
            provider.showTip(context, tip);
        }
    }

    /**
     * With no provider, every permission is reported as not granted.
     */
    public boolean checkPermission(Context context, int permission) {
        if (provider != null) {
            return provider.checkPermission(context, permission);
        } else {
            return false;
        }
    }

    /**
     * Unlike the other methods, this one has no provider check, so a provider must be set before
     * anything asks about login state.
     */
    public boolean isLogin(Context context){
        return provider.isLogin(context);
    }

    public void bindService(Context context, ServiceConnection conn) {
        if (provider != null) {
            provider.bindService(context, conn);
        }
    }

    public void unbindService(Context context, ServiceConnection conn) {
        if (provider != null) {
            provider.unbindService(context, conn);
        }
    }

    public void onServiceBound(IBinder service) {
        if (provider != null) {
            provider.onServiceBound(service);
        }
    }

    public void reportDownloadError(Context context, Book book, Throwable e) {
        if (provider != null) {
            provider.reportDownloadError(context, book, e);
        }
    }

    public void launchIntentForResult(Context context, Intent intent, int reqCode) {
        if (provider != null) {
            provider.launchIntentForResult(context, intent, reqCode);
        }
    }

    /**
     * Runs the bundled-book import with the given request code, with or without a provider.
     */
    public void showImportDialog(Context context, int requestCode) {
        new PdzxImporter(context).importBundledBook(requestCode);
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (provider != null) {
            provider.handleActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void shareBook(Context activity, String title, String description, String shareTargetUrl) {
        if (provider != null) {
            provider.shareBook(activity, title, description, shareTargetUrl);
        }
    }

    public void showShareDialog(Context context, int type, String title, String description, String shareTargetUrl) {
        if (provider != null) {
            provider.showShareDialog(context, type, title, description, shareTargetUrl);
        }
    }

    /**
     * 0 stands for the version code when no provider is set.
     */
    public int getVersionCode(Context context) {
        if (provider != null) {
            return provider.getVersionCode(context);
        } else {
            return 0;
        }
    }

    public void startLoginForResult(Activity activity, int reqCode) {
        if (provider != null) {
            provider.startLoginForResult(activity, reqCode);
        }
    }
}
