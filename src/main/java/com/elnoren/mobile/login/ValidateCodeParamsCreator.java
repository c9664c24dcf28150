/*
 * Parcelable creator that rebuilds ValidateCodeParams from a Parcel through its Parcel constructor
 * and allocates typed arrays during unparceling.
 */
package com.elnoren.mobile.login;

import android.os.Parcel;
import android.os.Parcelable;

final class ValidateCodeParamsCreator implements Parcelable.Creator<ValidateCodeParams> {
	@Override
	public ValidateCodeParams createFromParcel(Parcel pr) {
		return new ValidateCodeParams(pr);
	}

	@Override
	public ValidateCodeParams[] newArray(int size) {
		return new ValidateCodeParams[size];
	}
}
