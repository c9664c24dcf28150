/*
 * Records how far one episode of a series was played: the series, the episode number, display
 * names and cover, and the milliseconds played out of the episode's full length. Every field has a
 * getter and a setter. toString prints only the series id, the episode and the two lengths.
 */
package com.elnoren.video.document;

import java.io.Serializable;

/**
 * How far an episode of a series was played (playLength of totlaLength, ms).
 */
public class VideoPlayRecordInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String seriesId;
    private String name;
    private String videoName;
    private String videoCover;
    private int videoEpisode;
    /**
     * playLength and totlaLength share a unit, so 30000 played of a 120000 totlaLength means a
     * quarter of the episode. Both are ints, so a ratio needs a cast to avoid integer division.
     */
    private int playLength;
    private int totlaLength;


    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public int getVideoEpisode() {
        return videoEpisode;
    }

    public void setVideoEpisode(int videoEpisode) {
        this.videoEpisode = videoEpisode;
    }

    public int getPlayLength() {
        return playLength;
    }

    public void setPlayLength(int playLength) {
        this.playLength = playLength;
    }

    public int getTotlaLength() {
        return totlaLength;
    }

    public void setTotlaLength(int totlaLength) {
        this.totlaLength = totlaLength;
    }

    @Override
    public String toString() {
        // name, videoName and videoCover are left out, so two records that differ only in those
        // fields print the same.
        return "VideoPlayRecordInfo [seriesId=" + seriesId + ", videoEpisode=" + videoEpisode + ", playLength="
                + playLength + ", totlaLength=" + totlaLength + "]";
    }
}
