/*
 * Screen that lists the user's messages as a paged list with pull-to-refresh, a mark-all-read
 * button and per-message clicks. On creation it binds the views, registers observers on the view
 * model's paged list and loading state, and then starts a server sync. When that sync finishes,
 * successfully or not, it ends the refresh, moves newly arrived messages into the local store and
 * builds the paged list. Pull-to-refresh repeats the sync and merge but leaves the existing paged
 * list in place. Read marks go both to the server through MessageSync and to the local store
 * through MessageAsyncHelper.
 */
package com.xiaomi.mitv.phone.assistant.mine.message;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.arch.paging.PagedList;

import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.mine.message.callback.FetchCallback;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.LoadingState;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageState;
import com.xiaomi.mitv.phone.assistant.ui.pulltorefresh.PtrContainerView;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import com.evlerio.quasanix.common.Logger;

import remote.stats.ActivityScene;

import message.store.MessageEntity;
import message.store.MessageAsyncHelper;

import app.message.sync.MessageSync;

import track.TrackEvent;

import app.util2.ScreenUtils;
import app.util2.ThreadPools;

/**
 * Every field marked with BindView is filled by ButterKnife.bind in onCreate, so none of them may
 * be used before that call.
 */
public class MessageActivity extends BaseActivity {

    private static final String TAG = MessageActivity.class.getName();

    @BindView(R.id.ptr_container)
    PtrContainerView mRefreshContainer;
    @BindView(R.id.iv_back)
    ImageView mBackImg;
    @BindView(R.id.tv_msg_read_all)
    TextView mMsgReadAllText;
    @BindView(R.id.rv_messages)
    RecyclerView mMessageRv;
    @BindView(R.id.tv_insert_test)
    TextView mInsertTestBtn;
    @BindView(R.id.empty_data_page)
    View mEmptyDataView;
    @BindView(R.id.loading_page)
    View mLoadingDataView;


    /**
     * Created before initView, because initView attaches it to the RecyclerView and registers its
     * click listener.
     */
    private MessagePageAdapter mPageAdapter;
    /**
     * Left package-private so the inner observer and callbacks can reach it; it is null until
     * onCreate obtains it from ViewModelProviders.
     */
    MessageViewModel viewModel;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        mPageAdapter = new MessagePageAdapter(this);
        initView();

        // The view model is scoped to this activity, so it keeps its paged list across
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
        // Each PagedList emitted by the view model's mediator goes straight to the adapter, which
        // diffs it against the current list.
        viewModel.getPagedList().observe(this, mPageAdapter::submitList);
        viewModel.getLoadingState().observe(this, new LoadingStateObserver());

        // 关闭消息通知提示
        MessageNotifyManager.getInstance().disableNotify();
        // The sync starts only after both observers are registered, so the paged list it builds
        // later reaches the adapter and the empty/normal state reaches the views.
        loadMessage();
    }

    @Override
    protected void onDestroy() {
        // On leaving the screen, messages for the current auth token are marked read in the local
        // store, and the notify flag is cleared again in case a refresh re-enabled it while the
        // screen was open.
        MessageAsyncHelper.markMessagesWithTypesRead(App.getAppContext(), UserManager.getInstance().getAuthToken());
        MessageNotifyManager.getInstance().disableNotify();
        super.onDestroy();
    }

    /**
     * Switches between the list layout and the empty page. The loading page is hidden at once for
     * Empty, but for Normal only after the delayed scroll, so it covers the list until the first
     * page is positioned.
     */
    class LoadingStateObserver implements Observer<LoadingState> {

        public LoadingStateObserver() {
        }

        @Override
        public void onChanged(LoadingState newState) {
            newState.name();
            // Normal shows the read-all button and the list, and schedules a scroll to the top 300
            // ms later so the newly submitted list has time to lay out.
            if (newState == LoadingState.Normal) {
                mMsgReadAllText.setVisibility(View.VISIBLE);
                mEmptyDataView.setVisibility(View.GONE);
                mMessageRv.setVisibility(View.VISIBLE);
                ThreadPools.postDelayed(this::scrollToTop, 300L);
            } else if (newState == LoadingState.Empty) {
                // INVISIBLE rather than GONE keeps the button's space in the header while hiding
                // it on an empty list.
                mMsgReadAllText.setVisibility(View.INVISIBLE);
                mEmptyDataView.setVisibility(View.VISIBLE);
                mMessageRv.setVisibility(View.GONE);
                mLoadingDataView.setVisibility(View.GONE);
            }
        }

        private void scrollToTop() {
            mMessageRv.scrollToPosition(0);
            mLoadingDataView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityScene.onPageResume("message");
    }

    /**
     * Guarded because the sync callbacks can fire after onDestroy, when the field may already be
     * set; the view model's new-message merge also uses the auth token as the user id.
     */
    private void combineNewMessage() {
        if (viewModel != null) {
            viewModel.fetchNewMessages(App.getAppContext(), UserManager.getInstance().getAuthToken());
        }
    }

    private void initView() {
        mMessageRv.setAdapter(mPageAdapter);
        mMessageRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Adds 32 dp below only the last row. For example, with 10 items the view at adapter
        // position 9 gets 32 dp and positions 0 to 8 get 0.
        mMessageRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // getChildAdapterPosition returns NO_POSITION (-1) for a view that is being
                // removed; -1 matches itemCount - 1 only when the count is 0.
                int itemCount = parent.getAdapter().getItemCount();
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == (itemCount - 1)) {
                    outRect.bottom = ScreenUtils.dp2px(App.getAppContext(), 32);
                } else {
                    outRect.bottom = ScreenUtils.dp2px(App.getAppContext(), 0);
                }
            }
        });

        // 全部已读
        mMsgReadAllText.setOnClickListener(view -> {
            String readText = mMsgReadAllText.getText().toString();
            trackBtnClick(readText);

            // The server is told about only the items in the adapter's current PagedList, while
            // the local store call below marks every message for the token read.
            PagedList<MessageEntity> currentList = mPageAdapter.getCurrentList();
            if (currentList != null && currentList.size() > 0) {
                // subList(0, size) followed by toArray copies every entry of the current list into
                // an array for the varargs call.
                List<MessageEntity> pagedList = currentList.subList(0, currentList.size());
                MessageSync.postMessageReadMark(pagedList.toArray(new MessageEntity[pagedList.size()]));
            }

            MessageAsyncHelper.markMessagesRead(App.getAppContext(), UserManager.getInstance().getAuthToken());
        });

        // On click, the server read mark is posted, the entity is flipped to READED in memory, and
        // the row is redrawn so its red dot disappears. The event is then tracked, the intent URI
        // is routed, and the read state is persisted in the local store.
        mPageAdapter.setOnMessageClickListener(new MessagePageAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(MessagePageAdapter adapter, View view, MessageEntity message) {
                MessageSync.postMessageReadMark(message);

                message.messageState = MessageState.READED.code();
                // The row view's adapter position is used so that only that row is rebound.
                int position = mMessageRv.getChildAdapterPosition(view);
                mPageAdapter.notifyItemChanged(position);
                trackItemClick(message.messageId, message.messageTitle, message.messageName);
                Router.route(MessageActivity.this, message.intentUri);
                MessageAsyncHelper.updateMessageStateByMessageIdAsync(App.getAppContext(), message.userId, message.messageId);
            }
        });

        // Back reports the page-back event before finishing, so the statistics see it before the
        // activity closes.
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityScene.onPageBack("message");
                finish();
            }
        });

        //初始化刷新框架
        mRefreshContainer.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadNewMessage();
            }
        });
        // With pull-to-refresh off, the ptr library starts the refresh only when the user releases
        // the pull, not as soon as the threshold is passed.
        mRefreshContainer.setPullToRefresh(false);
        // The loading page gets the screen background colour so the list underneath cannot be seen
        // while it is showing.
        mLoadingDataView.setBackgroundColor(getResources().getColor(R.color.background_color));
    }

    /**
     * Both outcomes end the refresh animation, merge new messages and scroll to the top after 300
     * ms. Only success clears the notify flag. The existing paged list is not rebuilt, so merged
     * rows appear through the data source that is already observed.
     */
    private void loadNewMessage() {
        MessageSync.fetchMessages(false, new FetchCallback() {
            @Override
            public void onSuccess() {
                Logger.log(TAG, "loadNewMessage success");
                completeRefresh();
                combineNewMessage();
                ThreadPools.postDelayed(this::scrollToTopAfterSuccess, 300L);
                // 关闭消息通知提示
                MessageNotifyManager.getInstance().disableNotify();
            }

            @Override
            public void onError() {
                Logger.log(TAG, "loadNewMessage fail");
                completeRefresh();
                combineNewMessage();
                ThreadPools.postDelayed(this::scrollToTopAfterFail, 300L);
            }

            private void scrollToTopAfterSuccess() {
                mMessageRv.scrollToPosition(0);
            }

            private void scrollToTopAfterFail() {
                mMessageRv.scrollToPosition(0);
            }
        });
    }

    /**
     * Unlike loadNewMessage, both outcomes build the paged list, so the local messages still show
     * when the server sync fails.
     */
    private void loadMessage() {
        MessageSync.fetchMessages(false, new FetchCallback() {
            @Override
            public void onSuccess() {
                Logger.log(TAG, "LoadMessage success");
                completeRefresh();
                combineNewMessage();
                viewModel.initPagedList(App.getAppContext(), UserManager.getInstance().getAuthToken());
            }

            @Override
            public void onError() {
                Logger.log(TAG, "LoadMessage fail");
                completeRefresh();
                combineNewMessage();
                viewModel.initPagedList(App.getAppContext(), UserManager.getInstance().getAuthToken());
            }
        });
    }

    /**
     * Guarded because it runs from async sync callbacks, possibly after the view binding has been
     * cleared.
     */
    protected void completeRefresh() {
        if (mRefreshContainer != null) {
            Logger.log(TAG, "Refresh complete!");
            mRefreshContainer.refreshComplete();
        }
    }

    /**
     * The clicked button's label is reported as the item name, with the literal string "null" as
     * its id.
     */
    private void trackBtnClick(String msg) {
        new TrackEvent.TrackEventBuilder()
                .setPage("message")
                .setEvent("CLICK")
                .setItemId("null")
                .setItemName(msg)
                .setItemType("btn")
                .setExtra("")
                .build().report();
    }

    /**
     * The message id and title go into the item id and name, and the message name goes in the
     * extra field.
     */
    private void trackItemClick(String id, String title, String item) {
        new TrackEvent.TrackEventBuilder()
                .setPage("message")
                .setEvent("CLICK")
                .setItemId(id)
                .setItemName(title)
                .setItemType("btn")
                .setExtra(item)
                .build().report();
    }

}
