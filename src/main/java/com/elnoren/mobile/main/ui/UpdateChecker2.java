/*
 * Checks a server for a newer app version and prompts the user. checkUpdate starts a worker thread
 * that fills static fields in Global from the JSON response and then posts a message to the
 * handler, which calls showUpdateTip on the handler's looper thread. showUpdateTip either opens
 * the switch web page or, when the server version is newer and not ignored, shows an
 * UpdateVersionDialog. The dialog's button and key listeners call back into this object through
 * its package-visible activity, updateDialog and exitPressCount fields. Under a forced update,
 * back presses go to onBackPressed, where two presses within two seconds exit the app.
 */
package com.elnoren.mobile.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.elnoren.core.CoreApplication;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.util.StringUtil;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.document.Global;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Logger2;
import com.gartetor.util.ToastUtils;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class UpdateChecker2 {

    public static final int MSG_SHOW_DIALOG = 0;
    public static final int MSG_CHECK_UPDATE = 2;
    private final String tag = UpdateChecker2.class.getName();
    /**
     * UpdateHandler2 uses Handler's no-looper constructor, so the handler is bound to the looper
     * of the thread that builds this checker. That thread must have a looper, such as the main
     * thread.
     */
    Handler handler;

    /**
     * Read by the listeners and replaceable through setActivity. When it is null or finishing,
     * showUpdateDialog and openSwitchApkPage return without showing anything.
     */
    Activity activity;

    public UpdateChecker2(Activity activity) {
        this.activity = activity;
        this.handler = new UpdateHandler2(this);
    }

    public void checkUpdate() {
        new UpdateCheckThread2(this).start();
    }

    /**
     * Runs on the handler thread after parsing. The switch flag from the response takes priority,
     * and only the dialog path performs the version comparison.
     */
    final void showUpdateTip() {
        if (Global.isSwitchApk) {
            openSwitchApkPage();
        } else {
            showUpdateDialog();
        }
    }

    /**
     * The last dialog built by either dialog method. Listeners and onBackPressed dismiss it
     * through this field.
     */
    UpdateVersionDialog updateDialog;
    /**
     * Counts back presses while a forced dialog is up. ExitResetTask resets it to 0 two seconds
     * after a single press, and onBackPressed resets it after exiting.
     */
    int exitPressCount;
    private Timer exitTimer = new Timer();

    private void showUpdateDialog() {

        if (!isNewerVersionAvailable()) {
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The message is built as: first tip, server version, blank line, second tip, newline,
        // then the server's update notes.
        String message = activity.getString(R.string.update_tip1) + Global.verName + "\n\n" + activity.getString(R.string.update_tip2) + "\n" + Global.updateInfo;
        // The smaller text size covers the message from this offset to its end. With verName 3.2.1
        // (length 5), the span starts at index 19.
        int startIndex = Global.verName.length() + 14;
        SpannableString spannableString = new SpannableString(message);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DisplayUtil.dpToPx(activity,12.0F));
        spannableString.setSpan(absoluteSizeSpan, startIndex, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        updateDialog = new UpdateVersionDialog(activity);
        updateDialog.setTitleText(activity.getString(R.string.update_title))
                .setSpannableMessage(spannableString)
                .setPositiveButton(activity.getString(R.string.update_ok), new UpdateDownloadListener(this));
        // A non-forced update gets cancel and ignore buttons. A forced update keeps only the
        // download button and intercepts back. Buttons are set positive first, then negative, then
        // neutral, and UpdateVersionDialog decides which dividers to show from the buttons already
        // visible at each call.
        if (!Global.isForcedUpdate) {
            updateDialog.setNegativeButton(activity.getString(R.string.update_cancel), new UpdateCancelListener(this)).setNeutralButton(activity.getString(R.string.update_ignore), new IgnoreVersionListener(this));
        } else {
            updateDialog.setOnKeyListener(new ForcedUpdateKeyListener(this));
        }
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
        WindowTracker.getInstance().onDialogShown(updateDialog);

    }

    /**
     * Returns true only when the server version is non-empty, differs from the installed
     * versionName, is not the stored ignored version, and compares higher part by part.
     */
    private boolean isNewerVersionAvailable() {
        String verName = null;
        if (activity == null || activity.isFinishing()) {
            return false;
        } else {
            try {
                verName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                // Keeps only the text before the first space, so 3.2.1 beta becomes 3.2.1.
                verName = verName.split(" ")[0];
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        Logger2.log(tag, "Global.verName:" + Global.verName + ", local version:" + verName + ", ignore version:" + ReadTimeRecorder.getIgnoreVersion(activity));


        if (StringUtil.isEmpty(Global.verName) || Global.verName.equals(verName)) {
            return false;
        } else if (Global.verName.equals(ReadTimeRecorder.getIgnoreVersion(activity))) {// 这个版本是否被忽略
            return false;
        } else {
            // Parts are compared as integers over the shorter length, so 3.10 counts as newer than
            // 3.2 even though it sorts lower as text.
            String[] Rversion = verName.split("\\.");
            String[] Hversion = Global.verName.split("\\.");
            int versionlen = 0;
            boolean ret = false;
            if (Hversion.length > Rversion.length) {
                versionlen = Rversion.length;
            } else {
                versionlen = Hversion.length;
            }
            int i;
            try {
            for (i = 0; i < versionlen; i++) {
                // Each part is parsed as an int; a non-numeric part means no newer version is
                // reported.
                if (Integer.parseInt(Hversion[i]) > Integer.parseInt(Rversion[i])) {
                    ret = true;
                    // Setting i to -1 records that a part decided the result. A plain break would
                    // leave i at the deciding index, which the check below could not tell apart
                    // from a finished loop.
                    i = -1;
                    break;
                } else if (Integer.parseInt(Hversion[i]) < Integer.parseInt(Rversion[i])) {
                    ret = false;
                    i = -1;
                    break;
                }
            }
            } catch (NumberFormatException e) {
                return false;
            }
            if (i != -1) {
                ret = Hversion.length > Rversion.length ? true : false;
            }
            return ret;
        }

    }

    /**
     * Builds the switch dialog: the server notes are shown left-aligned, and confirming opens the
     * switch URL. A forced update drops the cancel button and routes back presses to
     * onBackPressed.
     */
    private void showSwitchApkDialog() {
        updateDialog = new UpdateVersionDialog(activity);
        updateDialog.setTitleResId(R.string.switch_apk_title).setLeftAlignedMessage(Global.updateInfo).setPositiveButton(activity.getString(R.string.update_ok), new SwitchApkListener(this));
        if (!Global.isForcedUpdate) {
            updateDialog.setNegativeButton(activity.getString(R.string.update_cancel), new SwitchApkCancelListener(this));
        } else {
            updateDialog.setOnKeyListener(new ForcedSwitchKeyListener(this));
        }
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
        WindowTracker.getInstance().onDialogShown(updateDialog);
    }

    /**
     * Opens the switch URL in WebAppViewerActivity through WebViewerParams. The forced-switch
     * value from the response is passed to both of its back-button settings.
     */
    private void openSwitchApkPage() {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setShowBackBtnOnFrontPage(Global.isForcedSwitch);
        params.setSystemBtnCanBack(Global.isForcedSwitch);
        params.setUrl(Global.switchApkUrl);
        params.setTitle(activity.getResources().getString(R.string.switch_apk_title));
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);

    }

    /**
     * Runs on the worker thread and writes its results only to static fields in Global. A null
     * body or a JSON parse error leaves those fields untouched. A result other than 1 stores
     * errorMsg as the update info; since the caller has already cleared verName, no dialog
     * follows. isForcedUpdate is true only when the value reads as the text 1. needTooltip is read
     * as an int, and tooltipUrl is stored only when needTooltip equals 1.
     */
    public static void parseUpdateResponse(String url) {
        JSONObject mJsonObj = null;
        try {
            String content = HttpUtils2.fetchString(url);
            if (content != null) {
                mJsonObj = new JSONObject(content);
                if (mJsonObj != null) {
                    // needTooltip：是否跳转单独拉起新版本apk；tooltipUrl：新版本apk地址；isForcedTooltip：是否强制用户升级。
                    if (1 == mJsonObj.optInt("result")) {
                        JSONObject msgJsonObj = mJsonObj.optJSONObject("msg");
                        if (msgJsonObj != null) {
                            JSONObject apkInfo = msgJsonObj.optJSONObject("apkInfo");
                            if (apkInfo != null) {
                                Global.downloadUrl = apkInfo.optString("downloadurl");
                                // optString returns an empty string for a missing key, so a
                                // response without a version leads to no dialog.
                                Global.verName = apkInfo.optString("version");
                                Global.updateInfo = apkInfo.optString("message");
                                Global.isForcedUpdate = "1".equals(apkInfo.optString("isForcedUpdate"));
                                Global.isSwitchApk = 1 == apkInfo.optInt("needTooltip");
                                Global.isForcedSwitch = apkInfo.optInt("isForcedTooltip");
                                if (Global.isSwitchApk) {
                                    Global.switchApkUrl = apkInfo.optString("tooltipUrl");
                                }
                            }
                        }
                    } else {
                        Global.updateInfo = mJsonObj.optString("errorMsg");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The first press shows the exit hint and schedules a reset 2000 ms later. A second press
     * before that dismisses updateDialog and asks CoreApplication to exit. This requires a
     * non-null dialog and an Application that is a CoreApplication.
     */
    final void onBackPressed() {
        exitPressCount++;
        if (exitPressCount >= 2) {
            updateDialog.dismiss();
            ((CoreApplication) activity.getApplication()).exitApp();
            exitPressCount = 0;
        } else {
            ToastUtils.showShort(activity, R.string.hint_app_exit);
            exitTimer.cancel();
            // A cancelled Timer cannot schedule again, so a new one is created. Cancelling first
            // drops any earlier reset still waiting, so the window restarts on each first press.
            exitTimer = new Timer();
            exitTimer.schedule(new ExitResetTask(this), 2 * 1000);
        }
    }
}
