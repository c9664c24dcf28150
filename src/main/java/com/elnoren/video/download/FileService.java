package com.elnoren.video.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elnoren.video.config.AppConfig;
import com.elnoren.video.database.DownloadDataDao;
import com.elnoren.video.database.LocalVideoDao;
import com.elnoren.video.database.SSVideoLocalVideoBean;

import java.io.File;

/**
 * Downloads the video handed in the start command (op 0, "localVideoBean") in the background:
 * the video is listed among the local videos as downloading (status 1), its length is asked for,
 * and once it is known the file is fetched; a whole file is marked done (status 0).
 */
public class FileService extends Service {

    /** Told that the length of a video is known, so that it can be fetched. */
    interface FileReadyListener {
        void onFileReady(SSVideoLocalVideoBean bean);
    }

    /** 0 while the length of the last video was found, -1 when it could not be had. */
    volatile int status;
    FileReadyListener listener = new Fetcher();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("op", -1) == 0) {
            final SSVideoLocalVideoBean bean = (SSVideoLocalVideoBean) intent.getSerializableExtra("localVideoBean");
            if (bean != null) {
                if (bean.getLocalPath() == null) {
                    bean.setLocalPath(AppConfig.downloadPath + File.separator + bean.getFileName() + ".mp4");
                }
                bean.setDownloadStatus(1);
                LocalVideoDao videos = LocalVideoDao.getInstance(this);
                if (videos.existsByVideoId(bean.getVideoId())) {
                    videos.update(bean);
                } else {
                    videos.insert(bean);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileDownloader downloader = newDownloader(bean);
                        new FileLengthUpdater(FileService.this, bean).onFileLength(downloader.getFileSize());
                    }
                }).start();
            }
        }
        return START_NOT_STICKY;
    }

    FileDownloader newDownloader(SSVideoLocalVideoBean bean) {
        return new FileDownloader(DownloadDataDao.getInstance(this), bean.getVideoId(), bean.getRemoteFileUrl(),
                bean.getLocalPath(), 1, 0);
    }

    /** Fetches a video whose length is known, on the thread that found it. */
    class Fetcher implements FileReadyListener {
        @Override
        public void onFileReady(SSVideoLocalVideoBean bean) {
            LocalVideoDao videos = LocalVideoDao.getInstance(FileService.this);
            videos.updateFileLength(bean.getVideoId(), bean.getFileLength());
            FileDownloader downloader = newDownloader(bean);
            try {
                if (downloader.getFileSize() > 0) {
                    downloader.download();
                }
                videos.updateDownloadStatus(bean.getVideoId(), downloader.isFinished() ? 0 : 2);
            } catch (Exception e) {
                videos.updateDownloadStatus(bean.getVideoId(), 2);
            }
        }
    }
}
