/*
 * Rebuilds ParcelEvlerioVideoInfo objects from a Parcel through their Parcel-and-byte constructor
 * and allocates typed arrays, as Android's Parcelable.Creator contract requires.
 */
package com.evlerio.quasanix.common.aidl.video;

import android.os.Parcel;
import android.os.Parcelable;

final class EvlerioVideoInfoCreator implements Parcelable.Creator<ParcelEvlerioVideoInfo>
{
	
	@Override
	public final ParcelEvlerioVideoInfo createFromParcel(final Parcel source)
	{
		return new ParcelEvlerioVideoInfo(source, (byte) 0);
	}
	
	@Override
	public final ParcelEvlerioVideoInfo[] newArray(final int size)
	{
		return new ParcelEvlerioVideoInfo[size];
	}
}
