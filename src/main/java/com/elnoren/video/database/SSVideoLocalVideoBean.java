/*
 * Describes one locally stored video: its series, category and module, its names, where its file
 * and cover live on the server and on the device, and how its download stands. It is made empty
 * and filled by setters, or built from a play list episode by the copying constructor. That
 * constructor fills every descriptive field but leaves the length, status and progress unset. The
 * int setters box their argument, so once one of those three fields is set it never returns to
 * null through this class.
 */
package com.elnoren.video.database;

import java.io.Serializable;

/**
 * A video downloaded (or being downloaded) to the device; the Integer fields stay null until
 * known, so that an update leaves their columns as they are.
 */
public class SSVideoLocalVideoBean implements Serializable {

    /**
     * Fixed so that serialized instances still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String seriesId;
    private String videoId;
    private String videoName;
    private String speaker;
    private String cateId;
    private String coverName;
    private String fileName;
    private String localPath;
    private Integer fileLength;
    private Integer downloadStatus;
    private Integer downloadProgress;
    private String remoteCoverUrl;
    private String remoteFileUrl;
    private String abstracts;
    /**
     * A plain int, so unlike the three Integer fields it reads 0, not null, until set.
     */
    private int moduleId;

    public SSVideoLocalVideoBean() {
    }

    /** The downloaded copy of an episode of the play list. */
    public SSVideoLocalVideoBean(SSVideoPlayListBean video) {
        // Each value is copied as it stands, nulls included. The episode's file name becomes
        // fileName and its remote video URL becomes remoteFileUrl. Play state, scores, play times
        // and the m3u8 URL have no field here and are dropped.
        seriesId = video.getStrSeriesId();
        videoId = video.getStrVideoId();
        videoName = video.getStrVideoName();
        speaker = video.getStrSpeaker();
        cateId = video.getStrCateId();
        coverName = video.getStrCoverName();
        fileName = video.getStrVideoFileName();
        localPath = video.getStrVideoLocalPath();
        remoteCoverUrl = video.getStrRemoteCoverUrl();
        remoteFileUrl = video.getStrVideoRemoteUrl();
        abstracts = video.getStrAbstract();
        moduleId = video.getModuleId();
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Integer getFileLength() {
        return fileLength;
    }

    /**
     * Takes an int, so after any call the getter returns a boxed value, never null; the same holds
     * for the status and progress setters.
     */
    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public Integer getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public String getRemoteCoverUrl() {
        return remoteCoverUrl;
    }

    public void setRemoteCoverUrl(String remoteCoverUrl) {
        this.remoteCoverUrl = remoteCoverUrl;
    }

    public String getRemoteFileUrl() {
        return remoteFileUrl;
    }

    public void setRemoteFileUrl(String remoteFileUrl) {
        this.remoteFileUrl = remoteFileUrl;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

}
