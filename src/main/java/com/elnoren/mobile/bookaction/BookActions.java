/*
 * Implements the bookshelf's action callbacks by sending them to app screens, the login session
 * and a download cache. Many methods build an Intent and start an activity, casting the Context to
 * Activity for result requests and transitions, so callers must pass an Activity there. The login
 * binder arrives through onServiceBound after bindService and is dropped by unbindService, and
 * checkPermission and showTip consult it. An ISBN scan held while login runs is replayed by
 * handleActivityResult on request code 992, and download errors go to a nested handler that counts
 * failures and shows storage dialogs.
 */
package com.elnoren.mobile.bookaction;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.bookshelf.BookActionProvider;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.document.Book;
import com.elnoren.download.entity.DownloadFileInfo;
import com.elnoren.download.error.NoMemoryException;
import com.elnoren.mobile.downloadassist.ScholarshipCacheManager;
import com.elnoren.mobile.contentcenter.ui.ContentSearchActivity;
import com.elnoren.mobile.feedback.FeedbackMessage;
import com.elnoren.mobile.group.MessageCodes;
import com.elnoren.mobile.group.ui.TopicListActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.AutoLoginActivity;
import com.elnoren.mobile.scan.CaptureISBNLoading;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.upload.FileUploadActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.util.AppPaths;
import com.gartetor.bookstore.dao.OpdsLoginDao;
import com.gartetor.bookstore.document.OpdsLoginInfo;
import com.gartetor.bookstore.ui.BookStoreActivity;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.IpUtil;
import com.gartetor.util.Logger2;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.google.zxing.client.android.CaptureActivity2;

import io.vov.vitamio.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.json.JSONObject;

public class BookActions implements BookActionProvider {

    /**
     * Uses the interface's simple name, so log lines from this class carry the provider name.
     */
    private static final String TAG = BookActionProvider.class.getSimpleName();
    /**
     * Null until onServiceBound receives a LoginBinder, and reset to null by unbindService; while
     * null, checkPermission returns false and showTip only stores ISBN scans.
     */
    private AccountService.LoginBinder loginService;
    /**
     * Created on first use by reportDownloadError; the single instance keeps its error counts and
     * cached dialogs across calls.
     */
    private DownloadErrorHandler downloadErrorHandler;
    /**
     * Holds one ISBN scan from showTip until a successful result for request 992 arrives; a newer
     * scan overwrites an older one.
     */
    private String pendingScanIsbn;
    
    @Override
    public void downloadBook(Context context, Book book, AsyncTaskBase callback) {
        // The task looks the ssid up in the cache store on a background thread, and the callback
        // receives the resolved URL or null.
        BookDetailTask task = new BookDetailTask();
        task.setCallback(callback);
        task.setStore(ScholarshipCacheManager.getInstance(context));
        task.execute(new String[]{String.valueOf(book.getSsid())});
    }

    @Override
    public void openUrl(Context context, String bookstoreMainUrl) {
        Logger2.debug(TAG, "" + bookstoreMainUrl);
        List<OpdsLoginInfo> dataList = OpdsLoginDao.getInstance(context).getAll();

        for (OpdsLoginInfo loginInfo : dataList) {
            String host=loginInfo.getMainUrl().substring(loginInfo.getMainUrl().indexOf("."));
            // When several entries match, the last one in the list wins; when none match, the
            // AppPaths credentials keep whatever an earlier call set.
            if(bookstoreMainUrl.contains(host)){
                AppPaths.opdsUsername=loginInfo.getUsername();
                AppPaths.opdsPassword=loginInfo.getPassword();
            }
        }
    }

    @Override
    public String getUserId(Context context) {
        return SessionManager.getInstance(context).getCurrentUser().getId();
    }

    @Override
    public String getUserName(Context context) {
        // buildErrorFeedback reports this unit id in its schoolId field.
        return SessionManager.getInstance(context).getCurrentUnit().getId();
    }

    @Override
    public String getDeviceId(Context context) {
        return SessionManager.getInstance(context).getCurrentUser().getRealName();
    }

    @Override
    public void initSdk(Context context) {
        // The Context must be an Activity, because the transition call casts it.
        context.startActivity(new Intent(context, BookStoreActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
    }

    @Override
    public void logEvent(String eventId) {
    }

    @Override
    public void launchIntent(Context context, Intent params) {
        // Replaces any component the caller set, so the intent always opens FileUploadActivity
        // while keeping the caller's extras.
        params.setClass(context, FileUploadActivity.class);
        context.startActivity(params);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right,R.anim.scale_out_left);
    }

    @Override
    public void logout(Context context) {
        // Opens the barcode capture screen for a result with request code 991 and a slide-up
        // transition; the Context must be an Activity.
        Intent intent = new Intent(context, CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        ((Activity)context).startActivityForResult(intent, 991);
        ((Activity)context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
    }

    @Override
    public void showTip(Context context, String content) {
        // The checks run in order: a borrow-machine or "GEDE:" payload, then a URL, then an ISBN,
        // then a toast, so text holding both a URL and an ISBN opens as a URL.
        Intent intent = new Intent(context, CaptureISBNLoading.class);
        intent.putExtra("CaptureIsbn", content);
        if (content.contains("BORROWMACHINE:")||content.contains("GEDE:")) {
            ((Activity)context).startActivityForResult(intent, 993);
        } else if(RegexUtils.containsUrl(content)){
            Intent viewIntent=new Intent(Intent.ACTION_VIEW);
        	viewIntent.setData(Uri.parse(content));
        	context.startActivity(viewIntent);
        }else if (RegexUtils.extractIsbn(content) != null) {
            // Remember the scan result until login finishes
            if (loginService == null || loginService.checkLogin(context, 992, 1)) {
                pendingScanIsbn = content;
            } else {
                // When checkLogin returns false the loading screen starts at once, without waiting
                // for a result.
                context.startActivity(intent);
            }
        } else {
            ToastUtils.showToast(context, com.elnoren.mobile.wenhuatongchuan.R.string.scan_result_cannot_process);
        }
    }

    @Override
    public boolean checkPermission(Context context, int actionType) {
        boolean hasPermission = false;
        // Without a bound login binder the answer is false, so permission is never granted before
        // onServiceBound runs.
        if (loginService != null) {
            hasPermission = loginService.checkLogin(context, actionType);
        }else{
            Log.i(TAG, "loginServiceBinder == null");
        }
        return hasPermission;
    }

    @Override
    public boolean isLogin(Context context) {
        return SessionManager.getInstance(context).isLoggedIn();
    }

    @Override
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only request 992 with RESULT_OK replays the stored scan; a cancelled login leaves it
        // stored for a later success.
        if (requestCode == 992 && resultCode == Activity.RESULT_OK && pendingScanIsbn != null) {
            showTip(activity, pendingScanIsbn);
            // Cleared after showTip returns, so if the replay stores the same scan again it is
            // dropped here as well.
            pendingScanIsbn = null;
        }
    }

    @Override
    public void bindService(Context context, ServiceConnection serviceConnection) {
        // Flags of 0 leave out BIND_AUTO_CREATE, so the binding connects only once the account
        // service has been created elsewhere.
        context.bindService(new Intent(context, AccountService.class), serviceConnection, 0);
    }
    
    @Override
    public void unbindService(Context context, ServiceConnection serviceConnection) {
        // A null connection is ignored, and the current binder is kept.
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            loginService = null;
        }
    }

    @Override
    public void onServiceBound(IBinder iBinder) {
        // Binders of any other type are ignored and the previous binder stays in place.
        if (iBinder != null && iBinder instanceof AccountService.LoginBinder) {
            loginService = (AccountService.LoginBinder) iBinder;
        }
    }

    @Override
    public void reportDownloadError(Context context, Book book, Throwable ex) {
        if (downloadErrorHandler == null) {
            downloadErrorHandler = new DownloadErrorHandler();
        }
        downloadErrorHandler.handleDownloadError(context, book, ex);
    }

    @Override
    public void launchIntentForResult(Context context, Intent intent, int requestCode) {
        // The caller's component is replaced by the search screen, and channel 8 is added to its
        // extras.
        intent.setClass(context,ContentSearchActivity.class);
        intent.putExtra("channel", 8);
        // A negative request code starts the screen without a result, while 0 or above asks for
        // one.
        if(requestCode > -1){
            ((Activity) context).startActivityForResult(intent, requestCode);
        }else{
            context.startActivity(intent);
        }
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.hold);    
    }
    
    @Override
    public void shareBook(Context context, String content, String url, String ssid) {
        // "1" and any value not listed keep code1007, "2" maps to code1006 and "3" to code1008.
        String resourceCode = MessageCodes.code1007;
        if (StringUtils3.isEqual(ssid, "1")) {
            resourceCode = MessageCodes.code1007;
        } else if (StringUtils3.isEqual(ssid, "2")) {
            resourceCode = MessageCodes.code1006;
        } else if (StringUtils3.isEqual(ssid, "3")) {
            resourceCode = MessageCodes.code1008;
        }
        openTopicListActivity(context, content, url, resourceCode);
    }

    @Override
    public void showShareDialog(Context context, int type, String title, String url, String cover) {
        // Stores the title, url, type and cover as a cache entry that BookDetailTask later reads
        // to build its detail URL.
        ScholarshipCacheManager cache = ScholarshipCacheManager.getInstance(context.getApplicationContext());
        ScholarshipCacheItem item = new ScholarshipCacheItem();
        item.setTitle(title);
        item.setUrl(url);
        item.setType(String.valueOf(type));
        item.setCoverUrl(cover);
        // A url already in the cache is skipped, so repeat calls keep the first entry's title and
        // cover.
        if(!cache.contains(url)){
            cache.add(item);
        }
    }

    @Override
    public int getVersionCode(Context context) {
        // The unit's dxfid is parsed as a decimal number, so "42" yields 42 and an empty or
        // missing value yields -1; non-numeric text makes parseInt throw NumberFormatException.
        int versionCode = -1;
        UnitInfo unitInfo = SessionManager.getInstance(context).getCurrentUnit();
        if(!TextUtils.isEmpty(unitInfo.getDxfid())){
            versionCode = Integer.parseInt(unitInfo.getDxfid());
        }
        return versionCode;
    }
    
    @Override
    public void startLoginForResult(Activity context, int requestCode) {
        SessionManager appGlobals = SessionManager.getInstance(context);
        // Always uses account type 1 with its configured login URL and an empty loading message.
        launchAutoLogin(context, "", requestCode, 1, appGlobals.getAccountConfig(1).getLoginUrl());
    }
    
    /**
     * The Context must be an Activity, since the login screen is started for a result.
     */
    private void launchAutoLogin(Context context, String loadingMsg, int requestCode, int accountType, String loginUrl) {
        Intent intent = new Intent(context,AutoLoginActivity.class);
        intent.putExtra("accountType",accountType);
        intent.putExtra("loginUrl", loginUrl);
        intent.putExtra("loadingMsg",loadingMsg);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }
    
    private void openTopicListActivity(Context context, String content, String url, String resourceCode) {
        Intent intent = new Intent(context, TopicListActivity.class);
        Bundle bundle = new Bundle();
        // The topic screen gets two payloads: the message JSON from MessageCodes and a separate
        // JSON object that holds the book URL under "bookuid".
        bundle.putString("groupInfo4Res", MessageCodes.buildMessageJson(url, resourceCode, content));
        bundle.putInt("from", 5);
        bundle.putInt("resourceType", 2);
        JSONObject mJsonObject = new JSONObject();
        try {
            // A null url removes the key instead of storing it, which leaves "{}" as the resource
            // entry.
            mJsonObject.put("bookuid", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bundle.putString("resourceEntry", mJsonObject.toString());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    
    /**
     * Limits how often a burst of download failures produces a feedback report, and shows one
     * cached dialog per storage failure type.
     */
    class DownloadErrorHandler implements Runnable {

        /**
         * Errors from the first to the third or later must be more than 5 seconds apart before
         * feedback is built.
         */
        private static final long MAX_ERROR_WINDOW_MS = 5 * 1000;
        /**
         * A burst that has lasted 10 minutes or more is discarded, and the count restarts without
         * feedback.
         */
        private static final long RESET_AFTER_MS = 10 * 60 * 1000;
        /**
         * For 5 minutes after a report, a third or later error returns early.
         */
        private static final long COOLDOWN_MS = 5 * 60 * 1000;
        private long firstErrorTime;
        private int errorCount;
        private boolean inCooldown = false;
        private long cooldownStartTime;

        /**
         * Each dialog is reused until it has no owner activity or its owner is finishing, and then
         * it is rebuilt with the current Context.
         */
        private CustomerDialog noSpaceDialog;
        private CustomerDialog cannotCreateFileDialog;
        private CustomerDialog genericErrorDialog;
        
        public void handleDownloadError(Context context, Book book, Throwable ex) {
            if (ex != null) {
                boolean isIgnored = false;
                // Network errors are not counted toward feedback, and they reach the dialog checks
                // below without matching either one.
                if (ex instanceof NetworkErrorException)
                    isIgnored = true;
            	if(!isIgnored){
            		if (ex != null) {
                        errorCount++;
                        // The first error of a burst fixes the time the window is measured from;
                        // errors 2 and onward only raise the count.
                        if (errorCount == 1) {
                            firstErrorTime = System.currentTimeMillis();
                        } else if (errorCount >= 3) {
                            // This early return also skips the storage dialogs below, so during
                            // cooldown a third or later error shows nothing.
                            if (isInCooldown()) {
                                return;
                            }
                            long timeFromFirstError = System.currentTimeMillis() - firstErrorTime;
                            Logger2.debug("timeFromFirstError\u3000" + timeFromFirstError);
                            // For errors at 0 s, 2 s and 7 s, the third sees 7000 ms, which is
                            // inside the window, so feedback is built and cooldown starts; at 0 s,
                            // 1 s and 2 s it sees 2000 ms and nothing happens, with the count left
                            // at 3 so the next error checks again.
                            if (timeFromFirstError > MAX_ERROR_WINDOW_MS && timeFromFirstError < RESET_AFTER_MS) {
                                errorCount = 0;
                                FeedbackMessage feedback = buildErrorFeedback(context, book, ex);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("message", feedback);
                                showFeedbackDialog(context, bundle);
                                // The flag is never cleared; after 5 minutes isInCooldown reports
                                // false only because of the elapsed time.
                                cooldownStartTime = System.currentTimeMillis();
                                inCooldown = true;
                            } else if (timeFromFirstError >= RESET_AFTER_MS) {
                                errorCount = 0;
                            }
                        }
                    }
            	}
                // No space is tested first, so a FileNotFoundException whose message mentions no
                // space shows the no-space dialog.
                if (isNoSpaceError(ex)) {
                    if (noSpaceDialog == null || noSpaceDialog.getOwnerActivity() == null || noSpaceDialog.getOwnerActivity().isFinishing()) {
                        noSpaceDialog = createErrorDialog(context, context.getString(com.gartetor.bookstore.R.string.no_enough_space_for_book));
                    }
                    noSpaceDialog.show();
                } else if (isFileNotFoundError(ex)) {
                    if (cannotCreateFileDialog == null || cannotCreateFileDialog.getOwnerActivity() == null || cannotCreateFileDialog.getOwnerActivity().isFinishing()) {
                        cannotCreateFileDialog = createErrorDialog(context, context.getString(com.gartetor.bookstore.R.string.cannot_create_file_sdcard_error));
                    }
                    cannotCreateFileDialog.show();
                }
            }
        }

        private boolean isInCooldown() {
            // True only while the flag is set and fewer than 5 minutes have passed since the last
            // report.
            if (inCooldown && System.currentTimeMillis() - cooldownStartTime < COOLDOWN_MS) {
                return true;
            }

            return false;
        }

        @Override
        public void run() {
        }

        private FeedbackMessage buildErrorFeedback(Context context, Book book, Throwable ex) {
            DownloadFileInfo info = com.elnoren.download.DownloadTaskRegistry.getFileInfo(context,
                    String.valueOf(book.getSsid()));

            String error;
            String downloadUrl;
            // With no stored download URL, or when the message mentions the unreachable path
            // server, the report carries the exception message and the book protocol; otherwise it
            // carries the exception class name and the stored URL.
            if (info.getUrl() == null || (ex.getMessage() != null && ex.getMessage().contains("can't reach path server"))) {
                error = ex.getMessage();
                downloadUrl = "downloadUrl=" + book.getBookProtocol();
            } else {
                error = ex.getClass().getName();
                downloadUrl = "downloadUrl=" + info.getUrl();
            }

            // The readable summary combines book fields with the unit id, the user id and the
            // device's local IP.
            String content = String.format("download book error: title=%s, ssid=%s, schoolId=%s, " +
                            "username=%s, ip=%s, error=%s",
                    book.getTitle(),
                    book.getSsid(),
                    getUserName(context), // schoolId
                    getUserId(context), // username
                    IpUtil.getLocalIpAddress(),
                    error);

            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            // The detail field holds the download URL, then "&error=", then the full stack trace.
            String info1 = downloadUrl + "&error=" + sw.toString();

            UserInfo user = SessionManager.getInstance(context).getCurrentUser();
            FeedbackMessage feedback = new FeedbackMessage();
            feedback.setContent(content);
            feedback.setInfo(info1);
            feedback.setSign(1);
            feedback.setMediaType(1);
            feedback.setMessageType(1);
            feedback.setState(1);
            feedback.setTime(System.currentTimeMillis());
            feedback.setOwner(user.getName());
            feedback.setSchoolId(user.getUnitId());
            // The owner and school come from the current user's record, apart from the ids used in
            // the summary.
            Logger2.debug(feedback.toString());

            return feedback;
        }

        /**
         * do nothing
         */
        public void showFeedbackDialog(final Context context, final Bundle bundle) {
        }


        /**
         * Builds a message dialog with a single positive button and no listener.
         */
        public CustomerDialog createErrorDialog(Context context, String errorMessage) {
            CustomerDialog dialog = new CustomerDialog(context);
            dialog.setMessage(errorMessage)
                   .setPositiveButton(R.string.yes, null);
            return dialog;
        }

        public boolean isNoSpaceError(Throwable ex) {
            // Also matches an IOException reported only through its message, such as one ending
            // "(No space left on device)".
            return ex instanceof NoMemoryException
                    || (ex instanceof IOException && ex.getMessage() != null && ex.getMessage().contains("No space left on device"));
        }

        public boolean isFileNotFoundError(Throwable ex) {
            // Also matches a plain IOException whose message carries the system's missing-path
            // text.
            return ex instanceof FileNotFoundException
                    || (ex instanceof IOException && ex.getMessage() != null && ex.getMessage().contains("No such file or directory"));
        }

    }
}
