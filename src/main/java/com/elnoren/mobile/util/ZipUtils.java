/*
 * Wraps the zip4j library to extract and create zip archives. unzip validates the archive and
 * reads names as GBK, applying the password only if the archive is encrypted. It refuses any entry
 * that would resolve outside the target directory, extracts everything, and returns the extracted
 * files without directories. zip builds the output path with resolveZipPath and adds a file, a
 * folder, or a folder's children with deflate at level 5 and optional password encryption.
 * zipAsync calls onStart itself and runs an UnzipTask on a new thread. The static listener is
 * shared by all instances and receives ZipHandler's messages.
 */
package com.elnoren.mobile.util;

import android.os.Handler;
import android.os.Message;

import com.android.common.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;

public class ZipUtils {

    public interface ZipListener {
        void onStart();

        void onProgress(int percent);

        void onSuccess(File[] files);

        void onError();
    }

    /**
     * Static, so setListener on any instance replaces the listener for every instance; ZipHandler
     * reads this same field.
     */
    private static ZipListener listener;
    /**
     * Handler's no-argument constructor binds to the looper of the thread creating this ZipUtils,
     * so that thread must have a looper, and messages are handled there.
     */
    ZipHandler handler = new ZipHandler();

    public void setListener(ZipListener listener) {
        ZipUtils.listener = listener;
    }

    /**
     * @param zipPath
     * @param unzipPath
     * @return 解压后的文件
     * @throws ZipException
     */
    public static File[] unzip(String zipPath, String unzipPath, String password) throws ZipException {
        return unzip(new File(zipPath), unzipPath, password);
    }

    /**
     * 解压缩到同级目录
     *
     * @param zipPath
     * @param password
     * @return
     * @throws ZipException
     */
    public static File[] unzip(String zipPath, String password) throws ZipException {
        File zipFile = new File(zipPath);
        // The archive's own folder is the target; zipPath must include a parent directory, since
        // getParentFile is null for a bare name.
        return unzip(zipFile, zipFile.getParentFile().getAbsolutePath(), password);
    }

    /**
     * 在后台线程解压缩指定压缩包.
     */
    public void zipAsync(File zipFile, String unzipPath, String password, boolean wholeCache) {
        // onStart runs on the caller's thread before the worker thread is started.
        if (listener != null) {
            listener.onStart();
        }
        // The task gets this instance so it can reach the instance's handler.
        Thread unzipThread = new Thread(new UnzipTask(this, zipFile, unzipPath, password, wholeCache));
        unzipThread.start();
    }

    public static File[] unzip(File zipFile, String unzipPath, String password) throws ZipException {
        ZipFile zip4j = new ZipFile(zipFile);
        // Set before any header is read so entry names are decoded as GBK.
        zip4j.setFileNameCharset("GBK"); // 支持中文文件名
        if (!zip4j.isValidZipFile()) {
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }

        File unzipFile = new File(unzipPath);
        if (unzipFile.isDirectory() && !unzipFile.exists()) {
            unzipFile.mkdir();
        }
        if (zip4j.isEncrypted()) {
            // The password is used only for encrypted archives, and there it must not be null.
            zip4j.setPassword(password.toCharArray());
        }
        List<FileHeader> list = zip4j.getFileHeaders();
        // Every entry is checked before extractAll runs, so one bad entry name aborts the unzip
        // with nothing extracted.
        for (FileHeader fileHeader : list) {
            if (!isInsideDirectory(unzipFile, fileHeader.getFileName())) {
                throw new ZipException("压缩文件条目路径不合法: " + fileHeader.getFileName());
            }
        }
        zip4j.extractAll(unzipPath);
        List<File> fileList = new ArrayList<>();
        for (FileHeader fileHeader : list) {
            if (!fileHeader.isDirectory()) {
                // Each path is rebuilt from the target directory and the entry name, in header
                // order.
                fileList.add(new File(unzipFile, fileHeader.getFileName()));
            }
        }
        File[] result = new File[fileList.size()];
        fileList.toArray(result);
        return result;
    }

    /**
     * Resolves dir/entryName canonically, which collapses .. and symbolic links. Only the
     * directory itself or a path below it is accepted. Example: with dir /data/out, "a/b.txt"
     * becomes /data/out/a/b.txt and passes, while "../x" becomes /data/x and fails. An IOException
     * counts as outside.
     */
    private static boolean isInsideDirectory(File dir, String entryName) {
        try {
            String base = dir.getCanonicalPath();
            String target = new File(dir, entryName).getCanonicalPath();
            // The trailing separator stops a sibling such as /data/outer from passing as inside
            // base /data/out.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public static String zip(String srcPath) {
        return zip(srcPath, null);
    }

    public static String zip(String srcPath, String password) {
        return zip(srcPath, null, password);
    }

    /**
     * Defaults to no destination folder and to including the folder itself in the archive.
     */
    public static String zip(String srcPath, String desPath, String password) {
        return zip(srcPath, desPath, true, password);
    }

    /**
     * 文件或目录打成zip包保存到desPath目录
     *
     * @param srcPath       源文件或目录
     * @param desPath       目标文件夹,可为null
     * @param includeFolder 是否包含文件夹本身.即当需要压缩目录时，是否同时压缩自身;或者只压缩目录内容
     * @param password
     * @return 生成zip包的路径
     */
    public static String zip(String srcPath, String desPath, boolean includeFolder, String password) {
        String zipPath = null;
        File srcFile = new File(srcPath);
        // Example: source /tmp/report.txt with no desPath gives /tmp/report.zip.
        zipPath = resolveZipPath(srcFile, desPath);

        ZipParameters zipParameters = new ZipParameters();

        // Set compression method store (0) or deflate (8)
        zipParameters.setCompressionMethod(8);

        // Set compression level 压缩级别
        zipParameters.setCompressionLevel(5);

        // 是否设置密码
        if (!StringUtils.isEmpty(password)) {
            // Encryption is turned on only for a non-empty password; otherwise entries are stored
            // unencrypted.
            zipParameters.setEncryptFiles(true);
            zipParameters.setEncryptionMethod(0);
            zipParameters.setPassword(password.toCharArray());
        }
        try {
            ZipFile zipFile = new ZipFile(
                    zipPath);
            if (srcFile.isDirectory()) {
                if (!includeFolder) { // 只压缩文件夹里面的内容
                    // Children become top-level entries, so the folder's own name is not in the
                    // archive. listFiles returns null for an unreadable folder, and
                    // Collections.addAll cannot take that.
                    File[] subFiles = srcFile.listFiles();
                    ArrayList<File> temp = new ArrayList<>();
                    Collections.addAll(temp, subFiles);
                    zipFile.addFiles(temp, zipParameters);
                } else { // 压缩自身
                    zipFile.addFolder(srcFile, zipParameters);
                }
            } else {
                zipFile.addFile(srcFile, zipParameters);
            }
        } catch (ZipException e) {
            e.printStackTrace();
            // Null tells the caller no archive path is available.
            zipPath = null;
        }
        return zipPath;
    }

    /**
     * Returns the full .zip path. Without desPath, the archive sits beside the source, named after
     * the folder or after the file minus its last extension. A desPath ending in the separator
     * gets the same name appended; any other desPath is used as the full archive path. Parent
     * folders are created only when a desPath is given.
     */
    private static String resolveZipPath(File srcFile, String desPath) {
        String filename;
        if (StringUtils.isEmpty(desPath)) { // 目标路径为空
            if (srcFile.isDirectory()) {
                filename = srcFile.getName();
                desPath = srcFile.getParent() + File.separator + filename + ".zip";
            } else {
                // With no desPath, a source file without a "." keeps its whole name.
                int dotIndex = srcFile.getName().lastIndexOf(".");
                String zipFilename = dotIndex >= 0 ? srcFile.getName().substring(0, dotIndex) : srcFile.getName();
                desPath = srcFile.getParent() + File.separator + zipFilename + ".zip";
            }
        } else {
            ensureDirectory(desPath);
            if (desPath.endsWith(File.separator)) {
                if (srcFile.isDirectory()) {
                    filename = srcFile.getName();
                } else {
                    // Example: report.txt with desPath /out/ gives /out/report.zip; in this branch
                    // the file name must contain a dot, or substring receives -1 and throws.
                    filename = srcFile.getName().substring(0, srcFile.getName().lastIndexOf("."));
                }
                desPath = desPath + filename + ".zip";
            }
        }
        return desPath;
    }

    /**
     * Creates the folder that will hold the archive: the whole path when it ends in the separator,
     * otherwise everything before the last separator. Example: /out/a.zip creates /out, including
     * any missing parents.
     */
    private static void ensureDirectory(String zipPath) {
        File zipDir;
        if (zipPath.endsWith(File.separator)) { // 目标路径是文件夹
            zipDir = new File(zipPath);
        } else { // 否则截断
            int index = zipPath.lastIndexOf(File.separator);
            String dir = zipPath.substring(0, index);
            zipDir = new File(dir);
        }
        if (!zipDir.exists()) {
            zipDir.mkdirs();
        }
    }

    /**
     * 获得指定压缩包未压缩前的大小
     *
     * @param zipPath
     * @return size(Byte)
     * @throws ZipException
     */
    @SuppressWarnings("unchecked")
    public static double getUncompressedSize(String zipPath) throws ZipException {
        // Sums each entry's uncompressed size in bytes as a long; the total is then widened to
        // double on return.
        long size = 0;
        ZipFile zipFile = new ZipFile(zipPath);
        zipFile.setFileNameCharset("GBK");

        @SuppressWarnings("rawtypes")
        List fileHeaderList = zipFile.getFileHeaders();
        for (Object aFileHeaderList : fileHeaderList) {
            FileHeader fileHeader = (FileHeader) aFileHeaderList;
            size += fileHeader.getUncompressedSize();
        }
        return size;
    }

    /**
     * Inner Handler that runs on its looper's thread and forwards each message code to one
     * static-listener callback. MSG_SUCCESS expects a File[] in obj and MSG_PROGRESS an Integer.
     * Messages arriving while the listener is null are dropped.
     */
    public class ZipHandler extends Handler {
        public static final int MSG_START = 0;
        public static final int MSG_SUCCESS = 1;
        public static final int MSG_PROGRESS = 2;
        public static final int MSG_ERROR = 3;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    if (listener != null) {
                        listener.onStart();
                    }
                    break;
                case MSG_SUCCESS:
                    if (listener != null) {
                        File[] files = (File[]) msg.obj;
                        listener.onSuccess(files);
                    }
                    break;
                case MSG_PROGRESS:
                    if (listener != null) {
                        // The cast unboxes obj, which must be an Integer or this throws.
                        int progress = (int) msg.obj;
                        listener.onProgress(progress);
                    }
                    break;
                case MSG_ERROR:
                    if (listener != null) {
                        listener.onError();
                    }
                    break;
            }
        }
    }
}
