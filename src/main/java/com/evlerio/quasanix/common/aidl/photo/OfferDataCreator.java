/*
 * Reads ParcelOfferData back out of a Parcel; the Creator interface methods return Object but
 * delegate to typed helpers that do the construction and the array allocation.
 */
package com.evlerio.quasanix.common.aidl.photo;

import android.os.Parcel;
import android.os.Parcelable;

final class OfferDataCreator implements Parcelable.Creator {
	public ParcelOfferData createOfferData(Parcel source) {
		ParcelOfferData data = new ParcelOfferData(source);
		return data;
	}

	public ParcelOfferData[] createOfferDataArray(int size) {
		return new ParcelOfferData[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createOfferData(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createOfferDataArray(size);
	}
}
