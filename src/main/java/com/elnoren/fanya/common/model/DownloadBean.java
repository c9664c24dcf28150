package com.elnoren.fanya.common.model;

import java.io.File;

/**
 * A file of a chapter handed to the system download manager.
 */
public class DownloadBean {

    public String fileType;
    public String downloadUrl;
    public File filePath;
    public String docName;
}
