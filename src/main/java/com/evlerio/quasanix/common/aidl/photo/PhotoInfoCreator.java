/*
 * Recreates ParcelPhotoInfo instances from a Parcel: createFromParcel hands the Parcel to the
 * ParcelPhotoInfo constructor through createPhotoInfo, and newArray allocates a null-filled typed
 * array.
 */
package com.evlerio.quasanix.common.aidl.photo;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoInfoCreator implements Parcelable.Creator {
	public ParcelPhotoInfo createPhotoInfo(Parcel source) {
		ParcelPhotoInfo info = new ParcelPhotoInfo(source);
		return info;
	}

	public ParcelPhotoInfo[] createPhotoInfoArray(int size) {
		return new ParcelPhotoInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createPhotoInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createPhotoInfoArray(size);
	}
}
