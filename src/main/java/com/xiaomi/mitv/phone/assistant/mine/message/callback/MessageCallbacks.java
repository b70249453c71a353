/*
 * Groups two callback interfaces for asynchronous message-store reads. One delivers a list of new
 * messages; the other delivers a paging DataSource.Factory with Integer keys over stored message
 * entities.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.callback;

import android.arch.paging.DataSource;

import message.store.MessageEntity;
import message.store.NewMessage;

import java.util.List;

public class MessageCallbacks {

  public interface ListCallback {
    void onResult(List<NewMessage> messages);
  }

  public interface DataSourceCallback {
    /**
     * Receives the same paged factory type that BaseMessageDao.getMessagesPaged returns.
     */
    void onDataSource(DataSource.Factory<Integer, MessageEntity> factory);
  }

}
