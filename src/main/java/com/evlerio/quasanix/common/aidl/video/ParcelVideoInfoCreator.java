/*
 * Parcelable creator for ParcelVideoInfo: the overridden methods hand off to create, which calls
 * the Parcel constructor, and to createArray.
 */
package com.evlerio.quasanix.common.aidl.video;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelVideoInfoCreator implements Parcelable.Creator<ParcelVideoInfo> {
	@Override
	public ParcelVideoInfo createFromParcel(Parcel pc) {
		return create(pc);
	}

	public ParcelVideoInfo create(Parcel pc) {
		return new ParcelVideoInfo(pc);
	}

	@Override
	public ParcelVideoInfo[] newArray(int size) {
		return createArray(size);
	}

	/**
	 * All slots of the new array start as null.
	 */
	public ParcelVideoInfo[] createArray(int size) {
		return new ParcelVideoInfo[size];
	}
}
