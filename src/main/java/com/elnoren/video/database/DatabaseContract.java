package com.elnoren.video.database;

/**
 * Table and column names of the video series (courses) kept on the device.
 */
public class DatabaseContract {

    public static final class SeriesColumns {
        public static final String TABLE_NAME = "video_series";
        public static final String SERID = "serid";
        public static final String CATE_ID = "cate_id";
        public static final String TITLE = "title";
        public static final String KEY_SPEAKER = "key_speaker";
        public static final String SPEAKER_POSITION = "speaker_position";
        public static final String SPEAKER_PHOTO = "speaker_photo";
        public static final String SPEAKER_INTRODUCTION = "speaker_introduction";
        public static final String SOURCE = "source";
        public static final String SEARCHTAG = "searchtag";
        public static final String KEYWORDS = "keywords";
        public static final String COVER = "cover";
        public static final String COVER_LARGE = "cover_large";
        public static final String ABSTRACTS = "abstracts";
        public static final String INSTITUTION = "institution";
    }
}
