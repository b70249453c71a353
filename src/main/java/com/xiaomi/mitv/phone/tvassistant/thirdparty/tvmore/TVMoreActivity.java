/*
 * Shows a grouped list of videos from one third-party source. onCreate sets the title from the
 * intent (or a default), attaches a GroupedVideoAdapter and starts CategoryLoadTask. That task
 * fetches one page of movies and one page of TV series off the main thread and hands the non-empty
 * groups to the adapter. TVMoreItemListener handles taps: a group's "more" action opens
 * TVMoreCategoryActivity with a category name, and a video tap launches the external app, offers
 * to install it, or opens TVMoreSubjectActivity. mCategoryList keeps the loaded groups so a click
 * position can be mapped back to its group.
 */
package com.xiaomi.mitv.phone.tvassistant.thirdparty.tvmore;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.fenrerex.assistant.video.model.TVMoreVideoInfo;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.fenrerex.assistant.video.utils.Utils;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.BaseThirdAppActivity;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.GroupedVideoAdapter;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.VideoGroup;
import com.xiaomi.mitv.phone.tvassistant.ui.AppInstallDialog;
import com.xiaomi.mitv.phone.tvassistant.util.ThirdPartyAppUtils;

import java.util.ArrayList;

public class TVMoreActivity extends BaseThirdAppActivity {
    private final static String TAG = "TVMoreActivity";
    public final static String TITLE = "title";
    private GroupedVideoAdapter mAdapter;
    private ArrayList<VideoGroup> mCategoryList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = null;
        if (getIntent() != null) {
            title = getIntent().getStringExtra(TITLE);
        }
        // An empty title extra is treated the same as a missing one, so the default title is used.
        if ((title != null) && (title.length() > 0))
            setTitleBar(title);
        else {
            setTitleBar("电视猫视频");
        }
        mAdapter = new GroupedVideoAdapter(getApplicationContext(), new TVMoreActivity.TVMoreItemListener());
        mListView.setAdapter(mAdapter);
        // onPostExecute is posted to the main thread, so it cannot run until onCreate returns; the
        // loading view set on the next line is therefore always in place before the task replaces
        // it.
        loadData();
        showOnLoadingView();
    }

    protected void onNetworkBtnTapped() {
        super.onNetworkBtnTapped();
        // A retry starts a new CategoryLoadTask, and each task builds its own list, so reloading
        // replaces the groups rather than adding to them.
        loadData();
    }

    private void loadData() {
        new TVMoreActivity.CategoryLoadTask().execute(new Void[0]);
    }

    class CategoryLoadTask extends AsyncTask<Void, Void, ArrayList<VideoGroup>> {
        /**
         * Page 1 with pageSize 3 asks for the first three hot movies; the TV series call passes
         * only the page, so the loader chooses that group's size.
         */
        private int page = 1;
        private int pageSize = 3;

        CategoryLoadTask() {
        }

        /**
         * A group is added only when its loader returned a non-empty list, so the result holds
         * zero, one or two groups, with movies first; an empty result sends onPostExecute to the
         * empty or no-network view.
         */
        protected ArrayList<VideoGroup> doInBackground(Void[] voids) {
            ArrayList categories = new ArrayList();

            ArrayList movies = TvMoreVideoLoader.loadMovies(getApplicationContext(), "movie_hot", this.page, this.pageSize);

            if ((movies != null) && (movies.size() > 0)) {
                VideoGroup movieGroup = new VideoGroup();
                movieGroup.setTitle("热播电影");
                movieGroup.addVideoInfos(movies);
                categories.add(movieGroup);
            }
            ArrayList tvSeries = TvMoreVideoLoader.loadTvSeries(getApplicationContext(), "1_tv_area_oumei", this.page);
            if ((tvSeries != null) && (tvSeries.size() > 0)) {
                VideoGroup tvGroup = new VideoGroup();
                tvGroup.setTitle("热播美剧");
                tvGroup.addVideoInfos(tvSeries);
                categories.add(tvGroup);
            }

            return categories;
        }

        protected void onPostExecute(ArrayList<VideoGroup> videoGroups) {
            super.onPostExecute(videoGroups);
            // An empty result is split by network state: with a network the source had nothing to
            // show, and without one the no-network view is shown, whose button leads back to
            // loadData through onNetworkBtnTapped.
            if ((videoGroups == null) || (videoGroups.size() == 0)) {
                if (TVMoreActivity.this.isNetworkAvailable())
                    TVMoreActivity.this.showNoContentView();
                else
                    TVMoreActivity.this.showNoNetworkView();
            } else {
                // The groups are stored before the adapter receives them, so onMoreClicked indexes
                // the same list the adapter displays.
                TVMoreActivity.this.mCategoryList = videoGroups;
                TVMoreActivity.this.mAdapter.setGroups(videoGroups);
                TVMoreActivity.this.showListView();
            }
        }
    }

    class TVMoreItemListener implements GroupedVideoAdapter.OnGroupActionListener {
        TVMoreItemListener() {
        }

        @Override
        public void onMoreClicked(int position) {
            // The group title, set in doInBackground, chooses the categoryName extra;
            // TVMoreCategoryActivity uses that extra to pick its category table, and the same
            // value is reported as the statistics label.
            if (position < TVMoreActivity.this.mCategoryList.size()) {
                VideoGroup videoGroup = TVMoreActivity.this.mCategoryList.get(position);
                Intent intent = new Intent(TVMoreActivity.this.getBaseContext(), TVMoreCategoryActivity.class);
                if (videoGroup.getTitle().equals("热播电影")) {
                    intent.putExtra("categoryName", "movie");
                    AssistantStatisticManagerV2.getInstance(TVMoreActivity.this.getBaseContext()).reportLabel("3rd_channel", "movie");
                } else if (videoGroup.getTitle().equals("热播美剧")) {
                    intent.putExtra("categoryName", "tv");
                    AssistantStatisticManagerV2.getInstance(TVMoreActivity.this.getBaseContext()).reportLabel("3rd_channel", "tv");
                }
                TVMoreActivity.this.startActivity(intent);
            }
        }

        @Override
        public void onVideoClicked(VideoInfo videoInfo) {
            // Without a connected device the tap only shows the bottom bar; nothing is reported or
            // launched.
            if (!TVMoreActivity.this.checkConnectedDevice()) {
                TVMoreActivity.this.showBottomFloatingBar();
                return;
            }

            AssistantStatisticManagerV2.getInstance(TVMoreActivity.this.getBaseContext()).reportClick("3rd_item");
            // Only items whose source is "tvmore" are cast to TVMoreVideoInfo; any other item does
            // nothing after the click is reported.
            if ((videoInfo.get3rdSrc() != null) && (!videoInfo.get3rdSrc().isEmpty()) && (videoInfo.get3rdSrc().equals("tvmore"))) {
                TVMoreVideoInfo tvMoreVideoInfo = (TVMoreVideoInfo) videoInfo;
                // Link type "1" plays through the external app when the package looked up from the
                // source is installed; "4" opens a subject list; any other type does nothing.
                if (tvMoreVideoInfo.getLinkType().equals("1")) {
                    if (ThirdPartyAppUtils.INSTANCE.isAppInstalled(Utils.getSourcePackage(tvMoreVideoInfo.get3rdSrc())))
                        Utils.launchThirdPartyApp(TVMoreActivity.this, videoInfo.getMediaStrID(), videoInfo.get3rdSrc(), videoInfo.getFullName(), videoInfo.getCategory());
                    else {
                        // The install dialog opens as well as the toast.
                        Toast.makeText(TVMoreActivity.this.getBaseContext(), "您需要先安装电视猫才能播放此片", Toast.LENGTH_SHORT).show();
                        new AppInstallDialog(TVMoreActivity.this, tvMoreVideoInfo.get3rdSrc()).show();
                    }
                } else if (tvMoreVideoInfo.getLinkType().equals("4")) {
                    Intent intent = new Intent(TVMoreActivity.this.getBaseContext(), TVMoreSubjectActivity.class);
                    intent.putExtra("subjectName", videoInfo.getFullName());
                    intent.putExtra("subjectId", videoInfo.getMediaStrID());
                    TVMoreActivity.this.startActivity(intent);
                }
            }
        }
    }
}
