/*
 * Recreates ParcelSliderType values from a Parcel; createFromParcel and newArray forward to typed
 * helpers that call the Parcel constructor or allocate a null-filled array.
 */
package com.evlerio.quasanix.common.aidl.photo;

import android.os.Parcel;
import android.os.Parcelable;

final class SliderTypeCreator implements Parcelable.Creator {
	public ParcelSliderType createSliderType(Parcel source) {
		ParcelSliderType type = new ParcelSliderType(source);
		return type;
	}

	public ParcelSliderType[] createSliderTypeArray(int size) {
		return new ParcelSliderType[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createSliderType(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createSliderTypeArray(size);
	}
}
