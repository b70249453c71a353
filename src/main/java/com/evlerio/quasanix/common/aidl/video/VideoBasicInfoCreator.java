/*
 * Lets Android unmarshal ParcelVideoBasicInfo: createFromParcel hands all reading to the class's
 * Parcel constructor, and newArray returns a new array of nulls of the requested size.
 */
package com.evlerio.quasanix.common.aidl.video;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoBasicInfoCreator implements Parcelable.Creator<ParcelVideoBasicInfo>
{
	
	@Override
	public final ParcelVideoBasicInfo createFromParcel(final Parcel source)
	{
		return new ParcelVideoBasicInfo(source, (byte) 0);
	}
	
	@Override
	public final ParcelVideoBasicInfo[] newArray(final int size)
	{
		return new ParcelVideoBasicInfo[size];
	}
}
