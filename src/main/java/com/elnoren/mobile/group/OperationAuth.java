/*
 * Parcelable bundle of nine int operation-permission values: add, delete, update, pin to top,
 * reply, score, add to folder, remove from folder and mark as choice. The parcel order differs
 * from the declaration order: scoreSet is written and read last. Reading and writing agree, and
 * that agreement is what keeps each value in its field.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationAuth implements Parcelable{
	private int add;
	
	private  int delete;
	
	private int update;
	
	private int topSet;
	
	private int reply;
	
	/**
	 *评分的权限 
	 */
	private int scoreSet;
	
	/**
	 * 添加到文件夹的权限
	 */
	private int addTopicToFolder;
	
	/**
	 * 从文件夹删除的权限
	 */
	private int delTopicFromFolder;
	
	/**
	 *设置优秀话题的权限 
	 */
	private int choiceSet;
	
	public OperationAuth() {}

	/**
	 * Reads in the same order as writeToParcel, with the three folder and choice flags before
	 * scoreSet. A new permission has to be added at the same position in both methods.
	 */
	public OperationAuth(Parcel in) {
		this.add = in.readInt();
		this.delete = in.readInt();
		this.update = in.readInt();
		this.topSet = in.readInt();
		this.reply = in.readInt();
		this.addTopicToFolder = in.readInt();
		this.delTopicFromFolder = in.readInt();
		this.choiceSet = in.readInt();
		this.scoreSet = in.readInt();
	}
	
	
	 
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(add);
		dest.writeInt(delete);
		dest.writeInt(update);
		dest.writeInt(topSet);
		dest.writeInt(reply);
		dest.writeInt(addTopicToFolder);
		dest.writeInt(delTopicFromFolder);
		dest.writeInt(choiceSet);
		dest.writeInt(scoreSet);	
	}
	
	/**
	 * Raw-typed Creator. Parcel uses it to rebuild OperationAuth instances, so callers get untyped
	 * results from it.
	 */
	public static final Parcelable.Creator CREATOR = new OperationAuthCreator();

	



	public int getAddTopicToFolder() {
		return addTopicToFolder;
	}

	public void setAddTopicToFolder(int addTopicToFolder) {
		this.addTopicToFolder = addTopicToFolder;
	}

	public int getDelTopicFromFolder() {
		return delTopicFromFolder;
	}

	public void setDelTopicFromFolder(int delTopicFromFolder) {
		this.delTopicFromFolder = delTopicFromFolder;
	}

	
	public int getScoreSet() {
		return scoreSet;
	}

	public void setScoreSet(int scoreSet) {
		this.scoreSet = scoreSet;
	}

	public int getAdd() {
		return add;
	}

	public void setAdd(int add) {
		this.add = add;
	}

	public int getDelete() {
		return delete;
	}

	public void setDelete(int delete) {
		this.delete = delete;
	}

	public int getUpdate() {
		return update;
	}

	public void setUpdate(int update) {
		this.update = update;
	}

	public int getTopSet() {
		return topSet;
	}

	public void setTopSet(int topSet) {
		this.topSet = topSet;
	}

	public int getReply() {
		return reply;
	}

	public void setReply(int reply) {
		this.reply = reply;
	}

	public int getChoiceSet() {
		return choiceSet;
	}

	public void setChoiceSet(int choiceSet) {
		this.choiceSet = choiceSet;
	}

	
}
