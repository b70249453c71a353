/*
 * Declares three Retrofit endpoints that each return an RxJava Observable wrapping a NetResponse:
 * an incremental message fetch, an upload of read marks sent as the request body, and a query for
 * new-message notice flags.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageList;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageMark;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageNotice;

import io.reactivex.Observable;

public interface MessageApi {

  @GET("backend/v1/user/message/increment/march")
  Observable<NetResponse<MessageList>> getMessages();

  /**
   * The response carries no data, and MessageManager only logs the outcome.
   */
  @POST("backend/v1/user/upload/markread")
  Observable<NetResponse<Void>> markMessagesRead(@Body MessageMark messageMark);

  @GET("backend/v1/user/message/notice")
  Observable<NetResponse<MessageNotice>> queryMessageNotice();
}
