/*
 * Holds the descriptive data of one video series as strings. This covers its id (serid) and
 * category, title and search words, and the institution and key speaker with his position, photo
 * and introduction. It also covers the source, the small and large covers, score, score count,
 * subject, play count and abstract. Nothing here parses or checks a value; each field holds
 * whatever its setter, or a direct write to the public abstracts, put there.
 */
package com.elnoren.video.document;

import java.io.Serializable;

/**
 * A video series (an open course, a micro-video): its title, speaker, cover and summary.
 */
public class VideoSeriesInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serid;
    private String cateId;
    private String title;
    /**
     * keywords and searchtag are two separate strings; nothing here splits or joins them.
     */
    private String keywords;
    private String searchtag;
    private String institution;
    /**
     * keySpeaker, speakerPosition, speakerPhoto and speakerIntroduction describe a single main
     * speaker, and there is room for only one per series.
     */
    private String keySpeaker;
    private String speakerPosition;
    private String speakerPhoto;
    private String speakerIntroduction;
    private String source;
    /**
     * cover and coverLarge are set separately; neither is derived from the other.
     */
    private String cover;
    private String coverLarge;
    /**
     * Score, score count and play times stay text, so comparing or sorting them as numbers needs a
     * parse first.
     */
    private String score;
    private String scoreCount;
    private String subject;
    private String playtimes;
    /**
     * Public as well as reached through getAbstracts and setAbstracts; a direct read or write and
     * the accessors touch the same field.
     */
    public String abstracts;


    public String getSerid() {
        return serid;
    }

    public void setSerid(String serid) {
        this.serid = serid;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getSearchtag() {
        return searchtag;
    }

    public void setSearchtag(String searchtag) {
        this.searchtag = searchtag;
    }

    public String getInstitution() {
        return institution;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public String getKeySpeaker() {
        return keySpeaker;
    }

    public void setKeySpeaker(String keySpeaker) {
        this.keySpeaker = keySpeaker;
    }

    public String getSpeakerPosition() {
        return speakerPosition;
    }

    public void setSpeakerPosition(String speakerPosition) {
        this.speakerPosition = speakerPosition;
    }

    public String getSpeakerPhoto() {
        return speakerPhoto;
    }

    public void setSpeakerPhoto(String speakerPhoto) {
        this.speakerPhoto = speakerPhoto;
    }

    public String getSpeakerIntroduction() {
        return speakerIntroduction;
    }

    public void setSpeakerIntroduction(String speakerIntroduction) {
        this.speakerIntroduction = speakerIntroduction;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public String getCoverLarge() {
        return coverLarge;
    }

    public void setCoverLarge(String coverLarge) {
        this.coverLarge = coverLarge;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(String scoreCount) {
        this.scoreCount = scoreCount;
    }

    public String getSubject() {
        return subject;
    }

    public void setPlaytimes(String playtimes) {
        this.playtimes = playtimes;
    }

}
