package com.elnoren.email.helper;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.elnoren.email.callback.EmailCloudCallback;
import com.elnoren.email.config.AppConstants;
import com.elnoren.email.db.EmailDbHelper;
import com.elnoren.email.utils.SessionManager;

import java.io.File;

/**
 * The mail module's link to the app: the app's signed-in user (the "study uid" mail accounts
 * are bound to), the mail database, and the app's cloud disk callback that opens files.
 */
public class FileOpenHelper {

    private static final String PREFS = "emailStudyUser";
    private static final String KEY_STUDY_UID = "study_uid";
    private static final FileOpenHelper INSTANCE = new FileOpenHelper();

    private EmailCloudCallback cloudCallback;

    public static FileOpenHelper getInstance() {
        return INSTANCE;
    }

    public void setCloudCallback(EmailCloudCallback callback) {
        this.cloudCallback = callback;
    }

    public EmailCloudCallback getCloudCallback() {
        return cloudCallback;
    }

    /** The app signed this user in. */
    public void setUser(Context context, String studyUid) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_STUDY_UID, studyUid).commit();
    }

    /** The app signed its user out: the mail account is signed out with it. */
    public void clearUser(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        SessionManager.getInstance().clearSession();
        AppConstants.currentUser = null;
        AppConstants.currentAccount = null;
        AppConstants.loginAccount = null;
        AppConstants.loginServer = null;
    }

    public String getStudyUid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_STUDY_UID, "");
    }

    public String getDbName(Context context) {
        return getStudyUid(context);
    }

    public SQLiteDatabase getDatabase(Context context) {
        return EmailDbHelper.getInstance(context).getWritableDatabase();
    }

    /** Opens the file through the app's cloud disk, else with an app that views its type. */
    public void openFile(Context context, String path) {
        if (cloudCallback != null) {
            cloudCallback.saveToCloudDisk(context, path);
            return;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
