/*
 * Shows the videos of one subject in a grid. onCreate reads the subject id and name from the
 * intent, sets the title and grid adapter and, when an id is present, starts SubjectLoadTask to
 * fetch the videos off the main thread. SubjectClickListener handles taps on grid items. A
 * playable item launches the external app or its install dialog, and a nested subject opens
 * another instance of this activity.
 */
package com.xiaomi.mitv.phone.tvassistant.thirdparty.tvmore;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fenrerex.assistant.video.model.TVMoreVideoInfo;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.fenrerex.assistant.video.utils.Utils;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.BaseThirdAppActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.AppInstallDialog;
import com.xiaomi.mitv.phone.tvassistant.util.ThirdPartyAppUtils;
import subject.VideoGridAdapter;

import java.util.ArrayList;

public class TVMoreSubjectActivity extends BaseThirdAppActivity {
    private final static String TAG = "TVMoreSubjectActivity";
    public final static String SUBJECT_ID = "subjectId";
    public final static String SUBJECT_NAME = "subjectName";
    private String mSubjectId;
    private String mSubjectName;
    private VideoGridAdapter mAdapter = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSubjectId = getIntent().getStringExtra(SUBJECT_ID);
        mSubjectName = getIntent().getStringExtra(SUBJECT_NAME);
        setTitleBar(mSubjectName);
        mAdapter = new VideoGridAdapter(getBaseContext());
        mAdapter.setOnItemClickListener(new SubjectClickListener());
        mListView.setAdapter(mAdapter);

        // A missing or empty id skips loading and shows the empty view at once.
        if ((mSubjectId == null) || (mSubjectId.length() == 0)) {
            showNoContentView();
        } else {
            showOnLoadingView();
            new SubjectLoadTask().execute(new Void[0]);
        }
    }

    private class SubjectLoadTask extends
            AsyncTask<Void, Void, ArrayList<VideoInfo>> {
        private SubjectLoadTask() {
        }

        protected ArrayList<VideoInfo> doInBackground(Void[] params) {
            // The loader's result is cast to a raw ArrayList so that it fits the task's declared
            // result type.
            return (ArrayList) TvMoreVideoLoader.loadSubject(getApplicationContext(), mSubjectId);
        }

        protected void onPostExecute(ArrayList<VideoInfo> result) {
            super.onPostExecute(result);
            // As in TVMoreActivity, an empty result shows the empty view when a network is
            // available and the no-network view otherwise.
            if ((result == null) || (result.size() == 0)) {
                if (isNetworkAvailable())
                    showNoContentView();
                else
                    showNoNetworkView();
            } else {
                // The list is made visible and filled within the same main-thread call, so no
                // half-loaded state is drawn.
                showListView();
                mAdapter.setVideos(result);
            }
        }
    }

    class SubjectClickListener implements View.OnClickListener {
        SubjectClickListener() {
        }

        public void onClick(View view) {
            // Without a connected device the tap only shows the bottom bar.
            if (!TVMoreSubjectActivity.this.checkConnectedDevice()) {
                TVMoreSubjectActivity.this.showBottomFloatingBar();
                return;
            }

            // The view's tag is cast directly to TVMoreVideoInfo, so every item in this grid must
            // carry one as its tag.
            TVMoreVideoInfo tvMoreVideoInfo = (TVMoreVideoInfo) view
                    .getTag();
            // Link types are read as in TVMoreActivity: "1" plays through the external app, "4"
            // opens a subject, and any other type does nothing.
            if (tvMoreVideoInfo.getLinkType().equals("1")) {
                if (ThirdPartyAppUtils.INSTANCE.isAppInstalled(Utils.getSourcePackage(tvMoreVideoInfo
                        .get3rdSrc())))
                    Utils.launchThirdPartyApp(TVMoreSubjectActivity.this,
                            tvMoreVideoInfo.getMediaStrID(),
                            tvMoreVideoInfo.get3rdSrc(),
                            tvMoreVideoInfo.getFullName(),
                            tvMoreVideoInfo.getCategory());
                else {
                    // When the app's package is not installed, both the toast and the install
                    // dialog appear.
                    Toast.makeText(TVMoreSubjectActivity.this.getBaseContext(),
                            "您需要先安装电视猫才能播放此片", Toast.LENGTH_SHORT).show();

                    final AppInstallDialog appInstallDialog = new AppInstallDialog(
                            TVMoreSubjectActivity.this,
                            tvMoreVideoInfo.get3rdSrc());
                    appInstallDialog.show();
                }
            } else if (tvMoreVideoInfo.getLinkType().equals("4")) {
                // A new TVMoreSubjectActivity is started on top of this one with the nested
                // subject's id, so subjects can be followed any number of levels deep, each level
                // on the back stack.
                Intent intent = new Intent(
                        TVMoreSubjectActivity.this,
                        TVMoreSubjectActivity.class);
                intent.putExtra("subjectName",
                        tvMoreVideoInfo.getFullName());
                intent.putExtra("subjectId",
                        tvMoreVideoInfo.getMediaStrID());
                TVMoreSubjectActivity.this.startActivity(intent);
            }
        }
    }

}
