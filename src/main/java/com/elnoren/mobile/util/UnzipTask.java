/*
 * Extracts a zip archive into a destination folder on whatever thread runs it, and reports through
 * the owner's handler. It validates the archive and applies the password when the archive is
 * encrypted. It rejects any entry whose path resolves outside the destination, and only then
 * extracts while a ProgressPoller thread sends code 2 updates. On success it sends code 1 with the
 * extracted files, deleting the archive first if asked; a ZipException sends code 3.
 */
package com.elnoren.mobile.util;

import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.progress.ProgressMonitor;

class UnzipTask implements Runnable {

    final ZipUtils owner;
    final File zipFile;
    final String destDir;
    final String password;
    final boolean deleteSource;

    UnzipTask(ZipUtils owner, File zipFile, String destDir, String password, boolean deleteSource) {
        this.owner = owner;
        this.zipFile = zipFile;
        this.destDir = destDir;
        this.password = password;
        this.deleteSource = deleteSource;
    }

    @Override
    public void run() {
        try {
            ZipFile zipFile = new ZipFile(this.zipFile);
            // Entry names are decoded as GBK, so names stored in that charset come out readable.
            zipFile.setFileNameCharset("GBK");

            if (!zipFile.isValidZipFile()) {
                throw new ZipException("压缩文件不合法,可能被损坏.");
            }

            File destDir = new File(this.destDir);
            if (destDir.isDirectory() && !destDir.exists()) {
                destDir.mkdir();
            }

            if (zipFile.isEncrypted()) {
                zipFile.setPassword(password.toCharArray());
            }

            List<FileHeader> fileHeaderList = zipFile.getFileHeaders();
            // Every entry is checked before extractAll, so one entry that escapes the destination
            // stops the whole archive with nothing written.
            for (FileHeader header : fileHeaderList) {
                if (!isWithinDir(destDir, header.getFileName())) {
                    throw new ZipException("压缩文件不合法,可能被损坏.");
                }
            }

            ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
            // The poller starts before extractAll and exits once it reads 100 percent or the
            // monitor is ready again.
            new Thread(new ProgressPoller(this, progressMonitor)).start();
            zipFile.extractAll(this.destDir);

            List<File> fileList = new ArrayList<File>();
            for (FileHeader header : fileHeaderList) {
                // Directory entries are left out; each file path is the destination joined with
                // the entry name.
                if (!header.isDirectory()) {
                    fileList.add(new File(destDir, header.getFileName()));
                }
            }
            File[] files = new File[fileList.size()];
            fileList.toArray(files);
            if (deleteSource) {
                this.zipFile.delete();
            }
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = files;
            owner.handler.sendMessage(msg);
        } catch (ZipException ex) {
            ex.printStackTrace();
            owner.handler.sendEmptyMessage(3);
        }
    }

    private static boolean isWithinDir(File baseDir, String entryName) throws ZipException {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = new File(baseDir, entryName).getCanonicalPath();
            // Canonical paths resolve ".." first, so entry ../x under /data/out becomes /data/x
            // and fails; the added separator stops /data/outside from matching base /data/out.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            throw new ZipException(e.getMessage());
        }
    }
}
