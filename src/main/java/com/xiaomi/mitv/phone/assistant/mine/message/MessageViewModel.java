package com.xiaomi.mitv.phone.assistant.mine.message;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;

import c.d_2;
import c.e_2;
import c.h_2;

import callback.MessageListCallback2;
import callback.PagedListCallback;

import com.xiaomi.jetpack.mvvm.viewmodle.BaseViewModel;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.LoadingState;
import com.xiaomi.mitv.phone.assistant.mine.message.util.MessageUtil;

import java.util.List;

import message.store.Message2;
import message.store.MessageAsyncHelper;
import message.store.NewMessage;

/**
 * pagedList is replaced each time a data source arrives. Callers observe the mediator instead,
 * which stays the same object.
 */
public class MessageViewModel extends BaseViewModel {

    private LiveData<h_2<Message2>> pagedList = new MutableLiveData<>();
    private MediatorLiveData<h_2<Message2>> pagedListMediator = new MediatorLiveData<>();
    private MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();

    /**
     * This one config is shared by every paged list built in initPagedList.
     */
    private h_2.e_2 pagedListConfig =
            (new h_2.e_2.a_2())
                    .d(5)
                    .b(true)
                    .c(5)
                    .e(2)
                    .a();

    /**
     * 请求最新消息
     *
     * @param userId
     */
    public void fetchNewMessages(Context context, String userId) {
        MessageAsyncHelper.getNewMessagesAsync(context, userId, new MessageListCallback2() {
            @Override
            public void onResult(List<NewMessage> newMessages) {
                // A null or empty result skips both the inserts and the delete. Both are queued
                // asynchronously, in that order.
                if (null != newMessages && !newMessages.isEmpty()) {
                    // 格式转换
                    List<Message2> message2List = MessageUtil.convertMessages(newMessages);
                    // 入库
                    for (int index = message2List.size() - 1; index >= 0; index--) {
                        MessageAsyncHelper.insertMessagesAsync(context, userId, message2List.get(index));
                    }
                    // 删除已入库的新消息
                    MessageAsyncHelper.deleteNewMessagesByUserAsync(context, userId);
                }
            }
        });
    }

    public void initPagedList(Context context, String userId) {
        MessageAsyncHelper.getMessagesAsync(context.getApplicationContext(), userId, new PagedListCallback() {
            @Override
            public void onResult(d_2.a_2<Integer, Message2> dataSourceFactory) {
                // A null factory leaves the mediator and the loading state untouched.
                if (dataSourceFactory != null) {
                    pagedList = new e_2<>(dataSourceFactory, pagedListConfig).a();
                    pagedListMediator.addSource(pagedList, new Observer<h_2<Message2>>() {
                        @Override
                        public void onChanged(h_2<Message2> messageEntities) {
                            pagedListMediator.s(messageEntities);
                            // Empty is set on every empty update. Normal is set only on a change,
                            // so the activity does not scroll to the top again on each page
                            // update.
                            if (messageEntities == null || messageEntities.size() == 0) {
                                loadingState.s(LoadingState.Empty);
                            } else if (loadingState.k() != LoadingState.Normal) {
                                loadingState.s(LoadingState.Normal);
                            }
                        }
                    });
                }
            }
        });
    }


    public LiveData<h_2<Message2>> getPagedList() {
        return pagedListMediator;
    }


    public LiveData<LoadingState> getLoadingState() {
        return loadingState;
    }
}
