/*
 * Success and failure hooks that MessageManager calls when a message fetch finishes.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.callback;

public interface FetchCallback {

  void onSuccess();

  void onError();

}
