/*
 * Success and failure hooks that MessageManager calls after a new-message notice query.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.callback;

public interface NoticeCallback {

  void onSuccess();

  void onError();

}
