/*
 * Holds one petal's stage and its ratios, and moves them across a Parcel. ratio is the value at
 * the current stage. ratio_9 and ratio_18 are the values fillPetals uses when it caps a petal at
 * stage 9 or 18.
 */
package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

public class RatioData implements Parcelable{

	private int stage;
	private float ratio;
	private float ratio_9;
	private float ratio_18;
	
	public RatioData() {
		
	}
	
	/**
	 * ratio_9 and ratio_18 stay 0 here, so a capped flower built from such data draws with ratio
	 * 0.
	 */
	public RatioData(int stage,float ratio){
		this.stage = stage;
		this.ratio = ratio;
	}
	
	/**
	 * Reads in the same order writeToParcel writes: stage, ratio, ratio_9, ratio_18.
	 */
	protected RatioData(Parcel in) {
		stage = in.readInt();
		ratio = in.readFloat();
		ratio_9 = in.readFloat();
		ratio_18 = in.readFloat();
	}

	public static final Parcelable.Creator<RatioData> CREATOR = new RatioDataCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(stage);
		dest.writeFloat(ratio);
		dest.writeFloat(ratio_9);
		dest.writeFloat(ratio_18);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getStage() {
		return stage;
	}
	public void setStage(int stage) {
		this.stage = stage;
	}
	public float getRatio() {
		return ratio;
	}
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public float getRatio_9() {
		return ratio_9;
	}

	public void setRatio_9(float ratio_9) {
		this.ratio_9 = ratio_9;
	}

	public float getRatio_18() {
		return ratio_18;
	}

	public void setRatio_18(float ratio_18) {
		this.ratio_18 = ratio_18;
	}
}
