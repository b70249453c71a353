package com.fenrerex.assistant.tools.xunlei;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import app.share.ShareBarPopup;
import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.fenrerex.assistant.tools.R;
import com.fenrerex.assistant.tools.xunlei.data.model.DevSettingInfo;
import com.fenrerex.assistant.tools.xunlei.data.model.DownloadTaskInfo;
import com.fenrerex.assistant.tools.xunlei.data.model.DownloadVideoInfo;
import com.fenrerex.assistant.tools.xunlei.net.RequestCallback;
import com.fenrerex.assistant.tools.xunlei.net.XunleiTaskHelper;
import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;
import com.xiaomi.mitv.phone.tvassistant.wxshare.WeChatShare;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote download tasks of one bound TV (its peer id in EXTRA_PID): the tasks that are
 * downloading or paused and the finished ones. A typed address is looked up first and can then be
 * downloaded on the TV; a running task can be paused, a paused one started again, and any task
 * shared with WeChat friends.
 */
public class XLDownloadListActivity extends Activity {
    public static final String EXTRA_PID = "pid";

    Context context;
    final Handler handler = new Handler();
    String pid;
    DevSettingInfo devSettingInfo;
    DownloadTaskInfo taskInfo;

    View downloadingListView;
    ListView downloadedListView;
    final String downloadingListKey = "downloading";
    final String downloadedListKey = "downloaded";
    /** Paused tasks stay in the downloading list. */
    final String pauseListKey = "downloading";
    final int downloadingItemType = 0;
    final int downloadedItemType = 1;
    final List<DownloadVideoInfo> downloadingTasks = new ArrayList<DownloadVideoInfo>();
    final List<DownloadVideoInfo> downloadedTasks = new ArrayList<DownloadVideoInfo>();

    ShareBarPopup sharePopup;
    WeChatShare weChatShare;

    private View loadingView;
    private EditText urlInput;
    private DownloadTaskAdapter downloadingAdapter;
    private DownloadTaskAdapter downloadedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xl_download_list);
        context = this;
        pid = getIntent().getStringExtra(EXTRA_PID);
        weChatShare = new WeChatShare(this);
        loadingView = findViewById(R.id.xl_loading);
        urlInput = (EditText) findViewById(R.id.xl_task_url);
        findViewById(R.id.xl_task_url_parse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookUpUrl();
            }
        });

        ListViewEx downloading = (ListViewEx) findViewById(R.id.xl_downloading_list);
        downloadingAdapter = new DownloadTaskAdapter(this, downloadingTasks, downloadingItemType);
        downloading.setAdapter(downloadingAdapter);
        final LoadMoreListener loadMore = new LoadMoreListener(this);
        downloading.setOnLoadMoreListener(new ListViewEx.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore(ListView view) {
                return loadMore.isAtTop(view);
            }
        });
        downloadingListView = downloading;
        downloadedListView = (ListView) findViewById(R.id.xl_downloaded_list);
        downloadedAdapter = new DownloadTaskAdapter(this, downloadedTasks, downloadedItemType);
        downloadedListView.setAdapter(downloadedAdapter);

        handler.post(new DevSettingInfosRunner(this));
        deleteTask(downloadingListKey, 0);
        deleteTask(downloadedListKey, 0);
    }

    void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void lookUpUrl() {
        String url = urlInput.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        showLoading();
        handler.post(new TaskInfoRunner(this, url));
    }

    /**
     * Drops the tasks of the list named key from position offset on and reads them again from
     * the service.
     */
    void deleteTask(final String key, final int offset) {
        final boolean downloaded = downloadedListKey.equals(key);
        final List<DownloadVideoInfo> tasks = downloaded ? downloadedTasks : downloadingTasks;
        while (tasks.size() > offset) {
            tasks.remove(tasks.size() - 1);
        }
        (downloaded ? downloadedAdapter : downloadingAdapter).notifyDataSetChanged();
        XunleiTaskHelper.listTasks(context, pid, key, offset, new RequestCallback<ApiResponse<List<DownloadVideoInfo>>>() {
            @Override
            public void onResult(ApiResponse<List<DownloadVideoInfo>> response) {
                if (isFinishing()) {
                    return;
                }
                if (response.getCode() == 0) {
                    while (tasks.size() > offset) {
                        tasks.remove(tasks.size() - 1);
                    }
                    tasks.addAll(response.getData());
                } else {
                    Toast.makeText(context, R.string.xunlei_list_fail, Toast.LENGTH_SHORT).show();
                }
                (downloaded ? downloadedAdapter : downloadingAdapter).notifyDataSetChanged();
                if (!downloaded) {
                    ((ListViewEx) downloadingListView).setLoadMorePhaseFinished(true);
                }
            }
        });
    }

    void createTask(DownloadTaskInfo info) {
        XunleiTaskHelper.createTask(context, pid, info.url, info.name, new RefreshingCallback(R.string.xunlei_task_create_fail));
    }

    void pauseTask(DownloadVideoInfo task) {
        handler.post(new PauseTaskRunner(this, task.taskId));
    }

    void startTask(DownloadVideoInfo task) {
        XunleiTaskHelper.startTasks(context, null, pid, task.taskId, new RefreshingCallback(R.string.xunlei_task_start_fail));
    }

    void showSharePopup(int position, int itemType) {
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
        sharePopup = new ShareBarPopup(this);
        sharePopup.setShareFriendClickListener(new ShareFriendClickListener(this, position, itemType));
        sharePopup.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopup != null) {
                    sharePopup.dismiss();
                    sharePopup = null;
                }
            }
        });
        sharePopup.showAt(getWindow().getDecorView());
    }

    /** Reads the downloading list again once the service has done what it was asked. */
    private class RefreshingCallback implements RequestCallback<ApiResponse<Boolean>> {
        private final int failText;

        RefreshingCallback(int failText) {
            this.failText = failText;
        }

        @Override
        public void onResult(ApiResponse<Boolean> response) {
            if (response.getCode() == 0) {
                deleteTask(downloadingListKey, 0);
            } else {
                Toast.makeText(context, failText, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
