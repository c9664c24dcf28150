/*
 * Holds one episode of a series as the player lists it: its ids and names, the remote, m3u8 and
 * local addresses of its file, and its cover, abstract and speaker. Ratings and play counts are
 * kept as text, and the player's saved state as ints. Instances come empty from the XML reader,
 * which fills them element by element, or from a downloaded video through the copying constructor.
 * That constructor and the one in the local video bean copy the same twelve descriptive fields in
 * opposite directions, so a round trip between the two beans keeps only those fields.
 */
package com.elnoren.video.database;

import java.io.Serializable;

/**
 * An episode of a video series (course) as the player lists it, with the play state saved for the
 * series: the episode playing (from 1), its position (ms), the furthest episode seen.
 */
public class SSVideoPlayListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String strSeriesId;
    private String strVideoId;
    private String strVideoName;
    private String strVideoFileName;
    private String strVideoRemoteUrl;
    private String strVideoLocalPath;
    /**
     * The m3u8 address is kept apart from the plain file URL in strVideoRemoteUrl; the copying
     * constructor leaves it null.
     */
    private String strM3u8Url;
    private String strRemoteCoverUrl;
    private String strCoverName;
    private String strAbstract;
    private String strSpeaker;
    /**
     * Score, score count and play times stay the text they were set with; nothing here parses them
     * into numbers.
     */
    private String strScore;
    private String strScoreCount;
    private String strPlayTimes;
    private String strCateId;
    private String strCateName;
    /**
     * The copying constructor and the XML reader both set this to 1; an instance made with the
     * no-argument constructor holds 0 until it is set.
     */
    private int nCurrentPlay;
    /**
     * Every new instance starts this at 0, copies of downloaded videos included.
     */
    private int nCurrentPlayTime;
    /**
     * The XML reader sets this to 1 for every parsed episode; the constructors leave it at 0.
     */
    private int nVideoType;
    private int lastPlay;
    /**
     * Neither constructor fills this, so it stays 0 until a caller sets it.
     */
    private int totalCount;
    private int moduleId;

    public SSVideoPlayListBean() {
    }

    /** The play list entry of a downloaded video. */
    public SSVideoPlayListBean(SSVideoLocalVideoBean video) {
        // strVideoName takes the local videoName and strVideoFileName takes the local fileName,
        // while the XML reader fills these two from the series and title elements.
        strSeriesId = video.getSeriesId();
        strVideoId = video.getVideoId();
        strVideoName = video.getVideoName();
        strVideoFileName = video.getFileName();
        strVideoRemoteUrl = video.getRemoteFileUrl();
        strVideoLocalPath = video.getLocalPath();
        strRemoteCoverUrl = video.getRemoteCoverUrl();
        strCoverName = video.getCoverName();
        strAbstract = video.getAbstracts();
        strSpeaker = video.getSpeaker();
        strCateId = video.getCateId();
        moduleId = video.getModuleId();
        // A copied video starts at the first episode. Scores, play times, the m3u8 URL, category
        // name, position, type, lastPlay and totalCount keep their defaults.
        nCurrentPlay = 1;
    }

    public String getStrSeriesId() {
        return strSeriesId;
    }

    public void setStrSeriesId(String strSeriesId) {
        this.strSeriesId = strSeriesId;
    }

    public String getStrVideoId() {
        return strVideoId;
    }

    public void setStrVideoId(String strVideoId) {
        this.strVideoId = strVideoId;
    }

    public String getStrVideoName() {
        return strVideoName;
    }

    public void setStrVideoName(String strVideoName) {
        this.strVideoName = strVideoName;
    }

    public String getStrVideoFileName() {
        return strVideoFileName;
    }

    public void setStrVideoFileName(String strVideoFileName) {
        this.strVideoFileName = strVideoFileName;
    }

    public String getStrVideoRemoteUrl() {
        return strVideoRemoteUrl;
    }

    public void setStrVideoRemoteUrl(String strVideoRemoteUrl) {
        this.strVideoRemoteUrl = strVideoRemoteUrl;
    }

    public String getStrVideoLocalPath() {
        return strVideoLocalPath;
    }

    public void setStrVideoLocalPath(String strVideoLocalPath) {
        this.strVideoLocalPath = strVideoLocalPath;
    }

    public String getStrM3u8Url() {
        return strM3u8Url;
    }

    public void setStrM3u8Url(String strM3u8Url) {
        this.strM3u8Url = strM3u8Url;
    }

    public String getStrRemoteCoverUrl() {
        return strRemoteCoverUrl;
    }

    public void setStrRemoteCoverUrl(String strRemoteCoverUrl) {
        this.strRemoteCoverUrl = strRemoteCoverUrl;
    }

    public String getStrCoverName() {
        return strCoverName;
    }

    public void setStrCoverName(String strCoverName) {
        this.strCoverName = strCoverName;
    }

    public String getStrAbstract() {
        return strAbstract;
    }

    public void setStrAbstract(String strAbstract) {
        this.strAbstract = strAbstract;
    }

    public String getStrSpeaker() {
        return strSpeaker;
    }

    public void setStrSpeaker(String strSpeaker) {
        this.strSpeaker = strSpeaker;
    }

    public String getStrScore() {
        return strScore;
    }

    public void setStrScore(String strScore) {
        this.strScore = strScore;
    }

    public String getStrScoreCount() {
        return strScoreCount;
    }

    public void setStrScoreCount(String strScoreCount) {
        this.strScoreCount = strScoreCount;
    }

    public String getStrPlayTimes() {
        return strPlayTimes;
    }

    public void setStrPlayTimes(String strPlayTimes) {
        this.strPlayTimes = strPlayTimes;
    }

    public String getStrCateId() {
        return strCateId;
    }

    public void setStrCateId(String strCateId) {
        this.strCateId = strCateId;
    }

    public String getStrCateName() {
        return strCateName;
    }

    public void setStrCateName(String strCateName) {
        this.strCateName = strCateName;
    }

    public int getnCurrentPlay() {
        return nCurrentPlay;
    }

    public void setnCurrentPlay(int nCurrentPlay) {
        this.nCurrentPlay = nCurrentPlay;
    }

    public int getnCurrentPlayTime() {
        return nCurrentPlayTime;
    }

    public void setnCurrentPlayTime(int nCurrentPlayTime) {
        this.nCurrentPlayTime = nCurrentPlayTime;
    }

    public int getnVideoType() {
        return nVideoType;
    }

    public void setnVideoType(int nVideoType) {
        this.nVideoType = nVideoType;
    }

    public int getLastPlay() {
        return lastPlay;
    }

    public void setLastPlay(int lastPlay) {
        this.lastPlay = lastPlay;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

}
