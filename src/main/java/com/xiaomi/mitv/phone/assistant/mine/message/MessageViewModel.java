/*
 * ViewModel behind the message list. fetchNewMessages copies pending new messages into the message
 * store and then deletes them. initPagedList turns the store's data source factory into a paged
 * LiveData and points a stable mediator at it. The mediator forwards each PagedList and also sets
 * the loading state to Empty or Normal. The screen observes only the mediator and the loading
 * state, so they stay the same objects across rebuilds.
 */
package com.xiaomi.mitv.phone.assistant.mine.message;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;

import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import com.xiaomi.jetpack.mvvm.viewmodle.BaseViewModel;
import com.xiaomi.mitv.phone.assistant.mine.message.callback.MessageCallbacks;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.LoadingState;
import com.xiaomi.mitv.phone.assistant.mine.message.util.MessageUtil;

import java.util.List;

import app.util2.ThreadPools;
import message.store.MessageEntity;
import message.store.MessageAsyncHelper;
import message.store.NewMessage;

public class MessageViewModel extends BaseViewModel {

    /**
     * Replaced with a new LivePagedListBuilder result on each initPagedList call; the previous
     * instance is kept only long enough to detach it from the mediator.
     */
    private LiveData<PagedList<MessageEntity>> pagedList = new MutableLiveData<>();
    /**
     * The single LiveData handed to observers, so a rebuilt paged list reaches the screen without
     * re-subscribing.
     */
    private MediatorLiveData<PagedList<MessageEntity>> pagedListMediator = new MediatorLiveData<>();
    private MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();

    /**
     * Loads 5 items at first and 5 per page, and prefetches when the user is within 2 items of the
     * loaded edge. Placeholders keep the list at its full size, with null entries for rows that
     * are not yet loaded.
     */
    private PagedList.Config pagedListConfig =
            (new PagedList.Config.Builder())
                    .setPageSize(5)
                    .setEnablePlaceholders(true)
                    .setInitialLoadSizeHint(5)
                    .setPrefetchDistance(2)
                    .build();

    /**
     * 请求最新消息
     *
     * @param userId
     */
    public void fetchNewMessages(Context context, String userId) {
        // Runs only when the store returns a non-empty list. The new messages are converted, each
        // one is queued for insertion, and then the user's new-message records are deleted.
        MessageAsyncHelper.getNewMessagesAsync(context, userId, new MessageCallbacks.ListCallback() {
            @Override
            public void onResult(List<NewMessage> newMessages) {
                if (null != newMessages && !newMessages.isEmpty()) {
                    // 格式转换
                    List<MessageEntity> message2List = MessageUtil.convertMessages(newMessages);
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

    /**
     * Does nothing if the store returns a null factory, so the mediator keeps its previous source
     * and the loading state stays unchanged.
     */
    public void initPagedList(Context context, String userId) {
        MessageAsyncHelper.getMessagesAsync(context.getApplicationContext(), userId, new MessageCallbacks.DataSourceCallback() {
            @Override
            public void onDataSource(DataSource.Factory<Integer, MessageEntity> dataSourceFactory) {
                if (dataSourceFactory != null) {
                    // The old source must be captured before the field is reassigned; otherwise
                    // the removal would target the new source.
                    final LiveData<PagedList<MessageEntity>> previous = pagedList;
                    pagedList = new LivePagedListBuilder<>(dataSourceFactory, pagedListConfig).build();
                    // This callback runs on the store's worker; a source is added on the main thread.
                    final LiveData<PagedList<MessageEntity>> source = pagedList;
                    // The removal is posted before the addition, so the mediator never forwards
                    // values from both the old and the new list.
                    ThreadPools.post(() -> pagedListMediator.removeSource(previous));
                    ThreadPools.post(() -> pagedListMediator.addSource(source, new Observer<PagedList<MessageEntity>>() {
                        @Override
                        public void onChanged(PagedList<MessageEntity> messageEntities) {
                            // Every emission is passed through postValue, including a null or
                            // empty list.
                            pagedListMediator.postValue(messageEntities);
                            if (messageEntities == null || messageEntities.size() == 0) {
                                loadingState.postValue(LoadingState.Empty);
                            } else if (loadingState.getValue() != LoadingState.Normal) {
                                loadingState.postValue(LoadingState.Normal);
                            }
                        }
                    }));
                }
            }
        });
    }


    /**
     * The mediator is returned instead of pagedList because pagedList is replaced on each rebuild,
     * while the mediator stays the same.
     */
    public LiveData<PagedList<MessageEntity>> getPagedList() {
        return pagedListMediator;
    }


    /**
     * Stays unset until the first list emission, so the screen keeps its loading page until then.
     */
    public LiveData<LoadingState> getLoadingState() {
        return loadingState;
    }
}
