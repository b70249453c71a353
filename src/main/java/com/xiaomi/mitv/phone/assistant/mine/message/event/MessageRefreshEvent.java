/*
 * Event with an integer type that MessageManager posts on the EventBus, with type 1, after
 * messages change.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.event;

public class MessageRefreshEvent {

  private int eventType;

  public MessageRefreshEvent(int eventType) {
    this.eventType = eventType;
  }

}
