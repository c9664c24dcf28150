package com.elnoren.mobile.downloadcenter.download;

import com.elnoren.util.AppPaths;

import java.io.File;

/**
 * Folders of the download centre. Topic (subscript) packages are downloaded as zips into the temp
 * folder and unpacked into the subscript folder; course chapter packages are unpacked into the
 * course folder. Every folder ends with a separator so callers can append a name.
 */
public class DownloadPaths {
    public static final String BASE_DIR = AppPaths.BASE_DIR;

    /** Unpacked topics, one folder per topic id. */
    public static final String TOPIC_PATH = BASE_DIR + File.separator + "subscript" + File.separator;
    /** Downloaded zips, before they are unpacked. */
    public static final String DOWNLOAD_PATH = TOPIC_PATH + "temp" + File.separator;
    /** Unpacked course chapters, one folder per chapter or course id. */
    public static final String COURSE_PATH = BASE_DIR + File.separator + "course" + File.separator;
    /** Files opened from other screens (e.g. a course's slides). */
    public static final String FILE_DIR = BASE_DIR + File.separator + "files";

    public static final String UNZIP_DIR = TOPIC_PATH;
    public static final String ZIP_DIR = DOWNLOAD_PATH;
    public static final String SPECIAL_PATH = DOWNLOAD_PATH;
    public static final String zipDir = DOWNLOAD_PATH;
    public static final String DOWNLOAD_DIR = DOWNLOAD_PATH;

    public static final String UNZIP_PATH = COURSE_PATH;
    public static final String ROOT_PATH = COURSE_PATH;
    public static final String RES_DIR = COURSE_PATH;
    public static final String OFFLINE_DIR = COURSE_PATH;
    public static final String unzipDir = COURSE_PATH;
    public static final String courseDir = COURSE_PATH;
    public static final String courseRootPath = COURSE_PATH;
    public static final String chapterDir = COURSE_PATH;
    public static final String chaptersRoot = COURSE_PATH;
    public static final String chaptersRootPath = COURSE_PATH;
    public static final String downloadRoot = COURSE_PATH;
}
