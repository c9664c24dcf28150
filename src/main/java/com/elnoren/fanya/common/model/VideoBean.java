/*
 * Describes one video item and is passed around by Java serialization. It holds the source URL and
 * raw JSON, the timing and seek fields, the playback lines, the reporting interval and URL, and a
 * WebView reference. Equality and hashing use only knowledgeId and objectid, so two beans that
 * share that pair are equal even when the URL, title or play position differ, and a HashSet keeps
 * just one of them. The WebView is transient and is not carried through serialization.
 */
package com.elnoren.fanya.common.model;

import android.webkit.WebView;

import com.elnoren.fanya.aphone.ui.video.VideoLineBean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized streams readable after compatible edits to the
     * class; changing it makes streams written earlier fail to deserialize.
     */
    private static final long serialVersionUID = 8614652275162450429L;
    private String url;
    private String jsonStr;// 原始的json数据

    private int duration;
    private String screenshot;
    private int vbegin;
    private int vend;
    private boolean fastforward;
    private int playTime;//播放的位置
    private String jobid;
    private String objectid;
    private String knowledgeId;
    private String title;

    /**
     * Serializing this bean also serializes the list, so each VideoLineBean must be Serializable
     * or writing throws NotSerializableException.
     */
    private ArrayList<VideoLineBean> videoLines;

    private int reportTimeInterval;
    private String reportUrl;
    private int headOffset;


    /**
     * WebView is not Serializable, so transient keeps it out of the stream; after deserialization
     * this field is null and must be set again before use.
     */
    private transient WebView webView;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }



    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getVbegin() {
        return vbegin;
    }

    public void setVbegin(int vbegin) {
        this.vbegin = vbegin;
    }

    public int getVend() {
        return vend;
    }

    public void setVend(int vend) {
        this.vend = vend;
    }

    public boolean isFastforward() {
        return fastforward;
    }

    public void setFastforward(boolean fastforward) {
        this.fastforward = fastforward;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public int getReportTimeInterval() {
        return reportTimeInterval;
    }

    public void setReportTimeInterval(int reportTimeInterval) {
        this.reportTimeInterval = reportTimeInterval;
    }



    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public int getPlayTime() {
        return playTime;
    }


    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getHeadOffset() {
        return headOffset;
    }

    public void setHeadOffset(int headOffset) {
        this.headOffset = headOffset;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<VideoLineBean> getVideoLines() {
        return videoLines;
    }

    public void setVideoLines(ArrayList<VideoLineBean> videoLines) {
        this.videoLines = videoLines;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    @Override
    public int hashCode() {
        // Combines the two key fields with the usual multiplier of 31, and a null field counts as
        // 0. For example, with both fields null: 31*1+0 = 31, then 31*31+0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((knowledgeId == null) ? 0 : knowledgeId.hashCode());
        // Only these two fields feed the hash, which matches the fields that equals compares.
        result = prime * result
                + ((objectid == null) ? 0 : objectid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass means an instance of a subclass is never equal to a VideoBean, so
        // equals stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        VideoBean other = (VideoBean) obj;
        // This comparison handles null: two nulls match, while null against a non-null value does
        // not.
        if (knowledgeId == null) {
            if (other.knowledgeId != null)
                return false;
        } else if (!knowledgeId.equals(other.knowledgeId))
            return false;
        if (objectid == null) {
            if (other.objectid != null)
                return false;
        } else if (!objectid.equals(other.objectid))
            return false;
        // Reached only when both knowledgeId and objectid match; all other fields are ignored,
        // consistent with hashCode.
        return true;
    }

}
