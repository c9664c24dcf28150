/*
 * Carries a linked topic page with subject-level and chapter-level display data plus nested
 * SubjectSettings, and serializes it through Parcel. The Parcel constructor and writeToParcel
 * share one field order that starts with unifiedCateID and places aid near the end, after
 * tabBarShowFlag; both must change together. Most fields are strings that can be null, settings is
 * nested as its own Parcelable, and imgs travels as a string list. The accessors are plain field
 * access.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 关联专题对象
 */

public class AttSubject implements Parcelable {
    /**
     * 唯一标识
     */
    private String aid;
    /**
     * 唯一标识
     */
    private String unifiedCateID;
    /**
     * 专题类型
     */
    private int category;
    /**
     * 专题类型名称
     */
    private String categoryName;

    /**
     * 专题封面图片
     */
    private String subjectLogo;
    /**
     * 专题标题
     */
    private String subjectTitle;
    /**
     * 专题描述
     */
    private String subjectDescription;
    /**
     * 专题跳转链接
     */
    private String subjectLink;

    /**
     * 课程封面大图
     */
    private String chapterLogo;
    /**
     * 课程标题
     */
    private String chapterTitle;
    /**
     * 课程描述
     */
    private String chapterDescription;
    /**
     * 课程跳转链接
     */
    private String chapterLink;


    /**
     * Held as a raw string and copied through the Parcel unchanged; no code in this class
     * interprets its value.
     */
    private String tabBarShowFlag;

    /**
     * Written with writeStringList, so a null list stays null after unparceling rather than
     * becoming empty.
     */
    private List<String> imgs;

    /**
     * Travels as one more string in the Parcel and is read right after imgs.
     */
    private String transferKey;
    /**
     * 专题配置
     */
    private SubjectSettings settings;


    /**
     * Leaves every field at its Java default: strings, imgs and settings are null and category is
     * 0.
     */
    public AttSubject() {
    }

    /**
     * The read order mirrors writeToParcel exactly. aid is read thirteenth even though it is
     * declared first, so moving its read to the top would give it the unifiedCateID string and
     * shift every later field.
     */
    protected AttSubject(Parcel in) {
        unifiedCateID = in.readString();
        category = in.readInt();
        categoryName = in.readString();
        subjectLogo = in.readString();
        subjectTitle = in.readString();
        subjectDescription = in.readString();
        subjectLink = in.readString();
        chapterLogo = in.readString();
        chapterTitle = in.readString();
        chapterDescription = in.readString();
        chapterLink = in.readString();
        tabBarShowFlag = in.readString();
        aid = in.readString();
        imgs = in.createStringArrayList();
        transferKey = in.readString();
        // The SubjectSettings loader lets readParcelable resolve the class name written for
        // settings. A null settings written on the other side reads back as null.
        settings = in.readParcelable(SubjectSettings.class.getClassLoader());
    }

    /**
     * Must stay public, static and named CREATOR for Android to unparcel this type.
     */
    public static final Creator<AttSubject> CREATOR = new AttSubjectCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unifiedCateID);
        dest.writeInt(category);
        dest.writeString(categoryName);
        dest.writeString(subjectLogo);
        dest.writeString(subjectTitle);
        dest.writeString(subjectDescription);
        dest.writeString(subjectLink);
        dest.writeString(chapterLogo);
        dest.writeString(chapterTitle);
        dest.writeString(chapterDescription);
        dest.writeString(chapterLink);
        dest.writeString(tabBarShowFlag);
        dest.writeString(aid);
        dest.writeStringList(imgs);
        dest.writeString(transferKey);
        // settings is written last, and flags are forwarded so it is written in the same context
        // as the outer object.
        dest.writeParcelable(settings, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getUnifiedCateID() {
        return unifiedCateID;
    }

    public void setUnifiedCateID(String unifiedCateID) {
        this.unifiedCateID = unifiedCateID;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubjectLogo() {
        return subjectLogo;
    }

    public void setSubjectLogo(String subjectLogo) {
        this.subjectLogo = subjectLogo;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public String getSubjectDescription() {
        return subjectDescription;
    }

    public void setSubjectDescription(String subjectDescription) {
        this.subjectDescription = subjectDescription;
    }

    public String getSubjectLink() {
        return subjectLink;
    }

    public void setSubjectLink(String subjectLink) {
        this.subjectLink = subjectLink;
    }

    public String getChapterLogo() {
        return chapterLogo;
    }

    public void setChapterLogo(String chapterLogo) {
        this.chapterLogo = chapterLogo;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getChapterDescription() {
        return chapterDescription;
    }

    public void setChapterDescription(String chapterDescription) {
        this.chapterDescription = chapterDescription;
    }

    public String getChapterLink() {
        return chapterLink;
    }

    public void setChapterLink(String chapterLink) {
        this.chapterLink = chapterLink;
    }

    public SubjectSettings getSettings() {
        return settings;
    }

    public void setSettings(SubjectSettings settings) {
        this.settings = settings;
    }

    public String getTabBarShowFlag() {
        return this.tabBarShowFlag;
    }

    public void setTabBarShowFlag(String flag) {
        this.tabBarShowFlag = flag;
    }

    public String getTransferKey() {
        return transferKey;
    }

    public void setTransferKey(String transferKey) {
        this.transferKey = transferKey;
    }
}
