package com.elnoren.video.database;

/**
 * Table and column names of the videos kept on the device.
 */
public class DatabaseConstants {

    /** Videos downloaded or being downloaded. */
    public static final class LocalVideo {
        public static final String TABLE_NAME = "local_video";
        public static final String SERIES_ID = "series_id";
        public static final String VIDEO_ID = "video_id";
        public static final String VIDEO_NAME = "video_name";
        public static final String SPEAKER = "speaker";
        public static final String CATE_ID = "cate_id";
        public static final String COVER_NAME = "cover_name";
        public static final String FILE_NAME = "file_name";
        public static final String LOCAL_PATH = "local_path";
        public static final String FILE_LENGTH = "file_length";
        public static final String DOWNLOAD_STATUS = "download_status";
        public static final String DOWNLOAD_PROGRESS = "download_progress";
        public static final String REMOTE_COVER_URL = "remote_cover_url";
        public static final String REMOTE_FILE_URL = "remote_file_url";
        public static final String ABSTRACTS = "abstracts";
        public static final String MODULE_ID = "module_id";
    }
}
