/*
 * Carries six int values of one petal standard entry and moves them across a Parcel. writeToParcel
 * and the Parcel constructor must agree on field order, because ints are read back purely by
 * position.
 */
package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

public class PetalStandardValueItem implements Parcelable{

	private int flowerType;
	private int svalue;
	private int evalue;
	private int percentage;
	private int petals;
	private int stage;
	
	public void setFlowerType(int flowerType) {
		this.flowerType = flowerType;
	}
	public int getFlowerType() {
		return flowerType;
	}
	public void setEvalue(int evalue) {
		this.evalue = evalue;
	}
	public int getEvalue() {
		return evalue;
	}
	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}
	public int getPercentage() {
		return percentage;
	}
	public void setPetals(int petals) {
		this.petals = petals;
	}
	public int getPetals() {
		return petals;
	}
	public void setStage(int stage) {
		this.stage = stage;
	}
	public int getStage() {
		return stage;
	}
	public void setSvalue(int svalue) {
		this.svalue = svalue;
	}
	public int getSvalue() {
		return svalue;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// Order is flowerType, svalue, evalue, percentage, petals, stage; the constructor below
		// reads in this exact order.
		dest.writeInt(flowerType);
		dest.writeInt(svalue);
		dest.writeInt(evalue);
		dest.writeInt(percentage);
		dest.writeInt(petals);
		dest.writeInt(stage);
	}
	
	/**
	 * Reads the six ints in write order. Adding a field to only one side would shift every later
	 * value into the wrong field.
	 */
	protected PetalStandardValueItem(Parcel in){
		flowerType = in.readInt();
		svalue = in.readInt();
		evalue = in.readInt();
		percentage = in.readInt();
		petals = in.readInt();
		stage = in.readInt();
	}
	
	public PetalStandardValueItem() {
	}
	
	/**
	 * Also used by PetalsStandardValue to rebuild its typed list of these items.
	 */
	public static final Parcelable.Creator<PetalStandardValueItem> CREATOR = new PetalStandardValueItemCreator();
}
