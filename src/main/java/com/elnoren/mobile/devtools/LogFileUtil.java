/*
 * Copies recent log files from two source folders into a log folder under AppPaths.baseDir. The
 * sources are the system ANR folder and a core_log folder beside the app's external files
 * directory. Both methods follow the same steps: list the folder, keep files modified within the
 * last seven days, and copy each one under its own name. The boolean result only reports whether
 * the folder could be listed, not whether anything was copied.
 */
package com.elnoren.mobile.devtools;

import android.content.Context;

import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.util.AppPaths;

import java.io.File;

public class LogFileUtil {
    /**
     * 复制anr日志文件
     *
     * @return 日志目录是否存在且可读取
     */
    public static boolean copyAnrLogs() {
        File file = new File("/data/anr");
        boolean isFileExist = false;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                // True as soon as the listing succeeds, even if it is empty or every file is too
                // old.
                isFileExist = true;
                // 只复制7天以内的日志文件
                for (File anrFile : files) {
                    long lastModifyTime = anrFile.lastModified();
                    // 7 * 24 * 3600 * 1000 = 604,800,000 ms, which is within int range, so the
                    // product does not overflow.
                    if (System.currentTimeMillis() - lastModifyTime < 7 * 24 * 3600 * 1000) {
                        File logFile = new File(AppPaths.baseDir + File.separator + "log", anrFile.getName());
                        MediaFileUtil.copyFile(anrFile, logFile);
                    }
                }
            }
        }
        return isFileExist;
    }

    /**
     * 复制core核心日志文件
     *
     * @return 日志目录是否存在且可读取
     */
    public static boolean copyCoreLogs(Context context) {
        // The source sits next to, not inside, the directory returned by
        // getExternalFilesDir(null).
        File file = new File(context.getExternalFilesDir(null).getParentFile(), "cx-dev#cxstudy/core_log");
        boolean isFileExist = false;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                isFileExist = true;
                // 只复制7天以内的日志文件
                for (File anrFile : files) {
                    long lastModifyTime = anrFile.lastModified();
                    if (System.currentTimeMillis() - lastModifyTime < 7 * 24 * 3600 * 1000) {
                        // This is the same destination folder copyAnrLogs uses, so files with
                        // equal names from both sources map to the same target path.
                        File logFile = new File(AppPaths.baseDir + File.separator + "log", anrFile.getName());
                        MediaFileUtil.copyFile(anrFile, logFile);
                    }
                }
            }
        }
        return isFileExist;
    }
}
