/*
 * Bundles a list of petal standard items with a load result and a version, and moves them across a
 * Parcel. The list is written first, using the item type's own CREATOR to rebuild it.
 */
package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PetalsStandardValue implements Parcelable{

	
	private List<PetalStandardValueItem> flower;
	private int loadResult;
	private int version;
	
	public PetalsStandardValue(){
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedList records a null list as a marker, and createTypedArrayList then gives null
		// back. A missing list therefore stays null rather than becoming empty.
		dest.writeTypedList(flower);
		dest.writeInt(loadResult);
		dest.writeInt(version);
	}
	
	protected PetalsStandardValue(Parcel in){
		flower = in.createTypedArrayList(PetalStandardValueItem.CREATOR);
		loadResult = in.readInt();
		version = in.readInt();
	}

	public static final Parcelable.Creator<PetalsStandardValue> CREATOR = new PetalsStandardValueCreator();

	public List<PetalStandardValueItem> getFlower() {
		return flower;
	}

	public void setFlower(List<PetalStandardValueItem> flower) {
		this.flower = flower;
	}

	public int getLoadResult() {
		return loadResult;
	}

	public void setLoadResult(int loadResult) {
		this.loadResult = loadResult;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
