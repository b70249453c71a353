package com.xiaomi.mitv.phone.assistant.mine.message.callback;

import android.arch.paging.d;

import com.xiaomi.mitv.phone.assistant.mine.message.db.Message;
import com.xiaomi.mitv.phone.assistant.mine.message.db.NewMessage;

import java.util.List;

public class MessageCallbacks {

  public interface ListCallback {
    void onResult(List<NewMessage> messages);
  }

  public interface DataSourceCallback {
    /**
     * Receives the same paged factory type that MessageDao.queryMessagesPaged returns.
     */
    void onDataSource(d.a_2<Integer, Message> factory);
  }

}
