/*
 * Abstracts a store of index-addressed streams alongside one current AccountBlob. Callers read,
 * size and remove entries using the same index, and get or replace the current blob separately.
 */
package com.xiaomi.accountsdk.account;

import com.xiaomi.store.data.AccountBlob;
import java.io.InputStream;

public abstract interface FileStore
{
  public abstract AccountBlob getCurrent();

  public abstract int getLength(int index);

  public abstract InputStream openStream(int index);

  public abstract void remove(int index);

  public abstract void setCurrent(AccountBlob blob);
}
