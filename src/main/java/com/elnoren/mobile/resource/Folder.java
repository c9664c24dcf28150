/*
 * Parcelable holder for a folder's Resource, its FolderInfo, a list of child Folder objects and
 * two counts. writeToParcel and the Parcel constructor use the same field order, and child folders
 * are written as a typed list and rebuilt through CREATOR, so a whole folder tree passes through a
 * Parcel in one step.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Folder implements Parcelable {

	private Resource resource;
	private FolderInfo folderInfo;
	private List<Folder> subList;
	private int messageCount;
	private int resourceCount;

	public Folder() {}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(resource, flags);
		dest.writeParcelable(folderInfo, flags);
		dest.writeTypedList(subList);
		dest.writeInt(messageCount);
		dest.writeInt(resourceCount);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other misreads every later field.
	 */
	protected Folder(Parcel in) {
		resource = in.readParcelable(Resource.class.getClassLoader());
		folderInfo = in.readParcelable(FolderInfo.class.getClassLoader());
		// Child folders are rebuilt recursively with this class's own CREATOR.
		subList = in.createTypedArrayList(CREATOR);
		messageCount = in.readInt();
		resourceCount = in.readInt();
	}

	public static final Parcelable.Creator<Folder> CREATOR = new FolderCreator();

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

	public FolderInfo getFolderInfo() {
		return folderInfo;
	}

	public void setFolderInfo(FolderInfo folderInfo) {
		this.folderInfo = folderInfo;
	}

	public List<Folder> getSubList() {
		return subList;
	}

	public void setSubList(List<Folder> subList) {
		this.subList = subList;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public int getResourceCount() {
		return resourceCount;
	}

	public void setResourceCount(int resourceCount) {
		this.resourceCount = resourceCount;
	}
}
