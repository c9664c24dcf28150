/*
 * Holds names, addresses, ids and int flags plus nested PullLinks and ReplayUrl objects, and
 * carries them through an Android Parcel. Gson fills it from the "description" object in
 * Attachment.getAttachmentFromJson by matching JSON keys to these field names, so renaming a field
 * changes which key fills it. writeToParcel and the protected Parcel constructor walk all
 * seventeen fields in one shared order, which differs from the declaration order.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播列表对象
 */
public class LiveParams implements Parcelable{
	private String streamName;
	private String vdoid;
	private String pushUrl;
	private int puid;
	private String iconUrl;
	private String userName;
	/**
	 * The capitalised name is the exact JSON key Gson matches, so "viewerName" would not fill it.
	 */
	private String ViewerName;
	//直播回放
	private PullLinks pullUrl;
	//回放下载地址
	private ReplayUrl downUrl;
	//回放标志
	private int type;

	private int liveState;

	private int modeType;


	private int ifReview;
	private int chatRoomId;
	/**
	 * A String, not an int, so it travels through the Parcel with writeString.
	 */
	private String pageNum;
	/**
	 * 直播封面url
	 */
	private String thumb;

	private int ifRemind;


	/**
	 * readParcelable in Attachment looks up this static field to rebuild the object.
	 */
	public static final Creator<LiveParams> CREATOR = new LiveParamsCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.streamName);
		dest.writeString(this.vdoid);
		dest.writeString(this.pushUrl);
		dest.writeInt(this.puid);
		dest.writeString(this.iconUrl);
		dest.writeString(this.userName);
		dest.writeString(this.ViewerName);
		// The nested PullLinks and ReplayUrl objects may be null; writeParcelable and
		// readParcelable carry a null through unchanged.
		dest.writeParcelable(this.pullUrl, flags);
		dest.writeInt(this.type);
		dest.writeParcelable(this.downUrl, flags);
		dest.writeInt(this.liveState);
		dest.writeInt(this.modeType);
		dest.writeInt(this.ifReview);
		dest.writeInt(this.ifRemind);
		dest.writeInt(this.chatRoomId);
		dest.writeString(this.pageNum);
		dest.writeString(this.thumb);
	}

	public LiveParams() {
	}

	/**
	 * Mirrors writeToParcel step for step: seven leading values, then pullUrl, type, downUrl, the
	 * four int flags, chatRoomId, pageNum and thumb.
	 */
	protected LiveParams(Parcel in) {
		this.streamName = in.readString();
		this.vdoid = in.readString();
		this.pushUrl = in.readString();
		this.puid = in.readInt();
		this.iconUrl = in.readString();
		this.userName = in.readString();
		this.ViewerName = in.readString();
		this.pullUrl = in.readParcelable(PullLinks.class.getClassLoader());
		this.type = in.readInt();
		this.downUrl = in.readParcelable(ReplayUrl.class.getClassLoader());
		this.liveState = in.readInt();
		this.modeType = in.readInt();
		this.ifReview = in.readInt();
		this.ifRemind = in.readInt();
		this.chatRoomId = in.readInt();
		this.pageNum = in.readString();
		this.thumb = in.readString();
	}

	public String getStreamName() {
		return streamName;
	}

	public void setStreamName(String streamName) {
		this.streamName = streamName;
	}

	public String getVdoid() {
		return vdoid;
	}

	public void setVdoid(String vdoid) {
		this.vdoid = vdoid;
	}

	public String getPushUrl() {
		return pushUrl;
	}

	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}

	public int getPuid() {
		return puid;
	}

	public void setPuid(int puid) {
		this.puid = puid;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getViewerName() {
		return ViewerName;
	}

	/**
	 * Writes the capitalised ViewerName field; no this qualifier is needed because the parameter
	 * name differs in case.
	 */
	public void setViewerName(String viewerName) {
		ViewerName = viewerName;
	}

	public PullLinks getPullUrl() {
		return pullUrl;
	}

	public void setPullUrl(PullLinks pullUrl) {
		this.pullUrl = pullUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ReplayUrl getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(ReplayUrl downUrl) {
		this.downUrl = downUrl;
	}

	public int getLiveState() {
		return liveState;
	}

	public void setLiveState(int liveState) {
		this.liveState = liveState;
	}

	public int getModeType() {
		return modeType;
	}

	public void setModeType(int modeType) {
		this.modeType = modeType;
	}

	public int getIfReview() {
		return ifReview;
	}

	public void setIfReview(int ifReview) {
		this.ifReview = ifReview;
	}

	public int getIfRemind() {
		return ifRemind;
	}

	public void setIfRemind(int ifRemind) {
		this.ifRemind = ifRemind;
	}

	public int getChatRoomId() {
		return chatRoomId;
	}

	public void setChatRoomId(int chatRoomId) {
		this.chatRoomId = chatRoomId;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
