/*
 * Rebuilds XiaomiAccount objects from an Android Parcel for the Parcelable framework. It hands
 * construction to XiaomiAccount's Parcel constructor.
 */
package com.xiaomi.accountsdk.account;

import android.os.Parcel;
import android.os.Parcelable;

class XiaomiAccountCreator
  implements Parcelable.Creator<XiaomiAccount>
{
  public XiaomiAccount createFromParcel(Parcel source)
  {
    return readAccount(source);
  }

  public XiaomiAccount[] newAccountArray(int size)
  {
    return new XiaomiAccount[size];
  }

  public XiaomiAccount readAccount(Parcel source)
  {
    return new XiaomiAccount(source);
  }

  /**
   * Parcelable.Creator calls this method. It routes through newAccountArray, so both return an
   * array of the given size filled with nulls.
   */
  public XiaomiAccount[] newArray(int size)
  {
    return newAccountArray(size);
  }
}
