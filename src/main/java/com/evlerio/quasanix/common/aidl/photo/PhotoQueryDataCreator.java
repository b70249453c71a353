/*
 * Recreates ParcelPhotoQueryData from a Parcel; the untyped Creator callbacks simply forward to
 * createQueryData and createQueryDataArray, so both paths build identical objects.
 */
package com.evlerio.quasanix.common.aidl.photo;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoQueryDataCreator implements Parcelable.Creator {
	public ParcelPhotoQueryData createQueryData(Parcel source) {
		ParcelPhotoQueryData data = new ParcelPhotoQueryData(source);
		return data;
	}

	/**
	 * The returned array holds size nulls.
	 */
	public ParcelPhotoQueryData[] createQueryDataArray(int size) {
		return new ParcelPhotoQueryData[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createQueryData(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createQueryDataArray(size);
	}
}
