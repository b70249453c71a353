/*
 * Acts as the Parcelable.Creator for ParcelVideoURL, constructing instances straight from an
 * incoming Parcel and returning fresh arrays of the requested size.
 */
package com.evlerio.quasanix.common.aidl.video;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoUrlCreator  implements Parcelable.Creator<ParcelVideoURL>
{

	@Override
	public final ParcelVideoURL createFromParcel(final Parcel source)
	{
		return new ParcelVideoURL(source, (byte) 0);
	}

	@Override
	public final ParcelVideoURL[] newArray(final int size)
	{
		return new ParcelVideoURL[size];
	}
}
