/*
 * Parcelable holding four package-visible int reply permissions: add, delete, update and topSet.
 * In the parcel, topSet comes before update, unlike the declaration order. The constructor and
 * writeToParcel agree on this order.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplyAuth implements Parcelable {
	
	int add;
	
	int delete;
	
	int update;
	
	int topSet;
	
	public ReplyAuth() {}

	/**
	 * Reads add, delete, topSet, update, mirroring writeToParcel. Swapping the last two reads
	 * would silently swap the two permissions.
	 */
	protected ReplyAuth(Parcel in) {
        add = in.readInt();
        delete = in.readInt();
        topSet = in .readInt();
        update = in .readInt();

    }
	
	public static final Creator<ReplyAuth> CREATOR = new ReplyAuthCreator();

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

	public int getTopSet() {
		return topSet;
	}

	public void setTopSet(int topSet) {
		this.topSet = topSet;
	}

	public int getUpdate() {
		return update;
	}

	public void setUpdate(int update) {
		this.update = update;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(add);
		dest.writeInt(delete);
		dest.writeInt(topSet);
		dest.writeInt(update);
	}
	
}
