/*
 * Configures BlockCanary main-thread block monitoring by overriding the library's context
 * callbacks. Report headers come from the package version, the device brand and model, the user
 * and unit ids from ApiUrls, and the active network name. The threshold, the relative log path and
 * the whitelist tune detection, while notifications and zipping stay off. clearExpiredLogs
 * resolves the log folder on external or internal storage and deletes entries older than five
 * days.
 */
package com.elnoren.mobile.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.elnoren.mobile.ApiUrls;
import com.github.moduth.blockcanary.internal.BlockInfo;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class BlockCanaryConfig extends com.github.moduth.blockcanary.BlockCanaryContext {
    @Override
    public String provideQualifier() {
        // packageInfo stays null when the lookup throws, and the version line is then left out.
        // Example: versionName 2.1 and versionCode 21 give "r_vn2.1_vc21", a newline, then "brand
        // model Android release".
        PackageInfo packageInfo = null;
        try {
            packageInfo = provideContext().getPackageManager().getPackageInfo(provideContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();

        if (packageInfo != null) {
            sb.append("r_vn" + packageInfo.versionName + "_vc" + packageInfo.versionCode).append("\n");
        }
        sb.append(android.os.Build.BRAND + " " + android.os.Build.MODEL
                + " Android " + android.os.Build.VERSION.RELEASE);
        return sb.toString();
    }

    @Override
    public String provideUid() {
        // Joins the two ids with an underscore; user id 15 and unit id 3 give "15_3".
        return ApiUrls.getUserId(provideContext()) + "_" + ApiUrls.getUnitId(provideContext());
    }

    @Override
    public String provideNetworkType() {
        ConnectivityManager cm =
                (ConnectivityManager)provideContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A missing active network, or one that is not connected, reports "unknown"; otherwise the
        // type name is returned, such as WIFI or MOBILE.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        String networkName = "unknown";
        if (isConnected) {
            networkName = activeNetwork.getTypeName();
        }
        return networkName;
    }

    @Override
    public int provideMonitorDuration() {
        return -1;
    }

    @Override
    public int provideBlockThreshold() {
        return 1400;
    }

    @Override
    public int provideDumpInterval() {
        // Reuses the threshold, so changing 1400 moves both settings together.
        return provideBlockThreshold();
    }

    @Override
    public String providePath() {
        // Relative path; clearExpiredLogs prefixes it with the external storage or data directory.
        return "/elnoren/chaoxingmobile/log/looper/";
    }

    @Override
    public boolean displayNotification() {
        return false;
    }

    @Override
    public boolean zip(File[] files, File file) {
        return false;
    }

    @Override
    public void upload(File file) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> concernPackages() {
        return null;
    }

    @Override
    public boolean filterNonConcernStack() {
        return false;
    }

    @Override
    public void onBlock(Context context, BlockInfo info) {

    }

    /**
     * If the library context is null, the passed path is dropped before the storage prefix is
     * added.
     */
    private void clearExpiredLogs(String logPath) {
        String sdStatus = Environment.getExternalStorageState();
        if (com.github.moduth.blockcanary.BlockCanaryInternals.getContext() == null){
            logPath = "";
        }
        if (Environment.MEDIA_MOUNTED.equals(sdStatus)
                && (Environment.getExternalStorageDirectory().canWrite())) {
            logPath = Environment.getExternalStorageDirectory().getPath() + logPath;
        } else {
            // When external storage is unmounted or not writable, the passed path is ignored, and
            // the library context's providePath is appended to the data directory instead.
            logPath = Environment.getDataDirectory().getAbsolutePath() + com.github.moduth.blockcanary.BlockCanaryInternals.getContext().providePath();
        }

        File logFolder = new File(logPath);
        if (logFolder.isDirectory()) {
            File[] files = logFolder.listFiles();
            // Five days is 1000*60*60*24*5 = 432,000,000 ms, which fits in an int.
            long fiveDaysAgo = System.currentTimeMillis() - (1000 * 60 * 60 * 24 * 5);
            // Only direct entries are compared; a subfolder is judged by its own timestamp and is
            // not walked.
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f.lastModified() < fiveDaysAgo) {
                    f.delete();
                }
            }
        }
    }

    @Override
    public List<String> provideWhiteList() {
        LinkedList<String> whiteList = new LinkedList<>();
        whiteList.add("org.chromium");
        return whiteList;
    }

    @Override
    public boolean deleteFilesInWhiteList() {
        return true;
    }
}
