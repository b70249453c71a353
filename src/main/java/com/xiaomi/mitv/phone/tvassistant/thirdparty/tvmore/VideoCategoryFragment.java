/*
 * Shows a paged list of videos for one category whose id, type and name come from the fragment
 * arguments. Each page is fetched off the main thread by VideoListTask through
 * TvMoreVideoLoader.loadPrograms and then put into a VideoGridAdapter. The list's
 * load-more-finished flag serves as a lock, so only one task runs at a time, and currentPage moves
 * forward only when a finished task's page matches it. Four views take turns being visible:
 * loading, no network, no content and the list. Tapping an item either launches a third-party app
 * through the host activity or opens a subject screen.
 */
package com.xiaomi.mitv.phone.tvassistant.thirdparty.tvmore;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import app.ui.image.PauseOnScrollListener;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.fenrerex.assistant.video.R;
import com.fenrerex.assistant.video.model.TVMoreVideoInfo;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.fenrerex.assistant.video.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.AppInstallDialog;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AssistantLoadingView;
import com.xiaomi.mitv.phone.tvassistant.util.ThirdPartyAppUtils;

import java.util.ArrayList;

import subject.VideoGridAdapter;

public class VideoCategoryFragment extends Fragment {

    private ListViewEx videoListView = null;
    private AssistantLoadingView loadingIndicator = null;
    private VideoGridAdapter videoAdapter = null;
    /**
     * Next page to request, 1-based; it is advanced only in onPostExecute after a page is
     * accepted.
     */
    private int currentPage = 1;
    private String categoryId;
    private String categoryType;
    private String categoryName;
    private View loadingPage;
    private View noNetworkPage;
    private View noContentPage;

    /**
     * Captures its page number at construction, so its result can be checked against currentPage
     * when it finishes.
     */
    class VideoListTask extends AsyncTask<Void, Void, ArrayList<VideoInfo>> {
        private int retries = 0;
        private int page;

        public VideoListTask(int page) {
            this.page = page;
            new StringBuilder().append("page = ").append(page);
        }

        @Override
        protected ArrayList<VideoInfo> doInBackground(Void... voids) {
            // categoryName is passed as the content type and categoryId as the program code; the
            // raw cast is needed because the loader returns TVMoreVideoInfo elements.
            return (ArrayList) TvMoreVideoLoader.loadPrograms(getActivity(), categoryName, categoryId, page, categoryType);
        }

        @Override
        protected void onPostExecute(ArrayList<VideoInfo> videos) {
            super.onPostExecute(videos);

            // The lock is released before any check, so an empty or failed page still allows
            // another load attempt.
            videoListView.setLoadMorePhaseFinished(true);
            if(videos == null || videos.size() == 0) {
                // An empty first page replaces the loading view with a no-content or no-network
                // page. An empty later page changes nothing and leaves canLoadMore as it was.
                if(page == 1) {
                    if(isNetworkAvailable()){
                        showNoContentPage();
                    }else {
                        showNoNetworkPage();
                    }
                }
                return;
            }
            showVideoList();

            // A task whose page no longer matches currentPage, for example one for page 3 that
            // finishes after reloadFirstPage reset the counter to 1, has its results dropped.
            if(page == currentPage) {
                // A full page of 30, the page size fixed in loadPrograms, suggests more may
                // follow. A page of 12 turns load-more off.
                if(videos.size() == 30) {
                    videoListView.setCanLoadMore(true);
                }else {
                    videoListView.setCanLoadMore(false);
                }

                // Page 1 replaces the adapter contents so a reload does not duplicate entries;
                // later pages append.
                if(page == 1) {
                    videoAdapter.setVideos(videos);
                }else {
                    videoAdapter.addVideos(videos);
                }

                currentPage++;
            }
        }
    }

    private void showNoNetworkPage() {
        noNetworkPage.setVisibility(View.VISIBLE);
        loadingPage.setVisibility(View.GONE);
        noContentPage.setVisibility(View.GONE);
        videoListView.setVisibility(View.GONE);
    }

    private void initNoContentPage(View rootView) {
        noContentPage = rootView.findViewById(R.id.no_content_page);
    }

    private void initNoNetworkPage(View rootView) {
        noNetworkPage = rootView.findViewById(R.id.no_network_page);
        noNetworkPage.findViewById(R.id.titlebar).setVisibility(View.GONE);
        View retryButton = noNetworkPage.findViewById(R.id.no_active_network_retry_button);
        // Retrying with no connection does nothing, and the no-network page stays visible.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNetworkAvailable()) {
                    reloadFirstPage();
                }
            }
        });
    }

    private void initLoadingPage(View rootView) {
        loadingPage = rootView.findViewById(R.id.on_loading_page);
        loadingPage.findViewById(R.id.titlebar).setVisibility(View.GONE);
        ImageView loadingImageView = (ImageView)loadingPage.findViewById(R.id.loading_imageview);
        // Expects the image view's drawable to be an AnimationDrawable; the cast throws otherwise.
        AnimationDrawable anim = (AnimationDrawable)loadingImageView.getDrawable();
        anim.start();
    }

    private boolean isNetworkAvailable() {
        Context context = getActivity();
        // A detached fragment has no activity and reports no network.
        if(context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnected()) {
            return true;
        }

        return false;
    }

    private void loadNextPage() {
        // Returns without starting a task while another is still running.
        if(!videoListView.isLoadMorePhaseFinished()) {
            return;
        }

        videoListView.setLoadMorePhaseFinished(false);
        VideoListTask videoListTask = new VideoListTask(currentPage);
        videoListTask.execute();
    }

    private void reloadFirstPage() {
        currentPage = 1;
        // Load-more stays disabled until page 1 comes back and onPostExecute decides from its
        // size.
        videoListView.setCanLoadMore(false);
        loadNextPage();
    }

    private void initViews(Context context, View rootView) {
        videoListView = (ListViewEx)rootView.findViewById(R.id.video_categrory_activity_video_view);
        videoAdapter = new VideoGridAdapter(context);
        videoListView.setCanLoadMore(true);

        videoAdapter.setOnItemClickListener(new VideoItemClickListener());

        videoListView.setOnLoadMoreListener(new ListViewEx.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore(ListView view) {
                loadNextPage();
                // Does not load on its own thread; loadNextPage only starts a VideoListTask.
                return false;
            }
        });

        videoListView.setVerticalScrollBarEnabled(false);

        // Starts unlocked so the first loadNextPage call from reloadFirstPage can run.
        videoListView.setLoadMorePhaseFinished(true);

        videoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
            private int firstVisibleItem = -1;
            // The universal-image-loader listener here does not pause image loading during
            // ordinary scrolling, only during flings; only state changes are forwarded to it.
            private AbsListView.OnScrollListener imageScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(),false, true);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                imageScrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });

        loadingIndicator = new AssistantLoadingView(getActivity());
        loadingIndicator.setHitText(getString(R.string.loading));
        loadingIndicator.setLoadingDrawableResId(R.drawable.loading_anim);
        // -2 is WRAP_CONTENT, so the footer indicator is sized to its content and centered.
        loadingIndicator.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        videoListView.setLoadMoreView(loadingIndicator);
        videoListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        videoListView.setAdapter(videoAdapter);
    }

    class VideoItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // When the host can check for a connected device and none is connected, it shows its
            // bottom bar and the tap goes no further.
            if(getActivity() instanceof CheckConnectingMilinkActivity) {
                if(!((CheckConnectingMilinkActivity) getActivity()).checkConnectedDevice()){
                    ((CheckConnectingMilinkActivity) getActivity()).showBottomFloatingBar();
                    return;
                }
            }

            // Expects each item view's tag to hold its TVMoreVideoInfo.
            TVMoreVideoInfo info = (TVMoreVideoInfo)view.getTag();
            new StringBuilder().append("name = ").append(info.getFullName()).append("info.getLinkType() = ").append(info.getLinkType());
            // Link type "1" plays through a third-party app and needs a MilinkActivity host. Type
            // "4" opens a subject list. Any other type does nothing.
            if(info.getLinkType().equals("1")){
                if (getActivity() instanceof MilinkActivity){

                    // If the source app is installed it is launched; otherwise a toast and an
                    // install dialog are shown.
                    if(ThirdPartyAppUtils.INSTANCE.isAppInstalled(Utils.getSourcePackage(info.get3rdSrc()))) {
                        Utils.launchThirdPartyApp((MilinkActivity)getActivity(), info.getMediaStrID(), info.get3rdSrc(), info.getFullName(), info.getCategory());
                    }else {
                        Toast.makeText(getActivity(), "您需要先安装电视猫才能播放此片", Toast.LENGTH_SHORT).show();
                        new AppInstallDialog(getActivity(), info.get3rdSrc()).show();
                    }
                }
            }else if(info.getLinkType().equals("4")) {
                Intent intent = new Intent(getActivity(), TVMoreSubjectActivity.class);
                intent.putExtra("subjectName", info.getFullName());
                // The media id is passed as the subject code that the subject screen presumably
                // loads.
                intent.putExtra("subjectId", info.getMediaStrID());
                startActivity(intent);
            }
        }
    }


    private void showVideoList() {
        loadingPage.setVisibility(View.GONE);
        noNetworkPage.setVisibility(View.GONE);
        noContentPage.setVisibility(View.GONE);
        videoListView.setVisibility(View.VISIBLE);
    }

    private void showLoadingPage() {
        loadingPage.setVisibility(View.VISIBLE);
        noNetworkPage.setVisibility(View.GONE);
        noContentPage.setVisibility(View.GONE);
        videoListView.setVisibility(View.GONE);
    }

    private void showNoContentPage() {
        noContentPage.setVisibility(View.VISIBLE);
        loadingPage.setVisibility(View.GONE);
        noNetworkPage.setVisibility(View.GONE);
        videoListView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every page view is looked up before showLoadingPage and the list is set up before
        // reloadFirstPage, because both use these fields.
        View rootView = inflater.inflate(R.layout.video_category_list_fragment, container, false);
        initLoadingPage(rootView);
        initNoNetworkPage(rootView);
        initNoContentPage(rootView);
        initViews(getActivity(), rootView);
        showLoadingPage();

        Bundle arguments = getArguments();
        if(arguments != null){
            categoryId = arguments.getString("categoryId");
            categoryType = arguments.getString("categoryType");
            categoryName = arguments.getString("categoryName");

        }
        // Without a category id no request is made and the no-content page replaces the loading
        // page.
        if(categoryId == null || categoryId.length() == 0){
            showNoContentPage();
        }else {
            new StringBuilder().append("mCategoryID = ").append(categoryId);
            reloadFirstPage();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
