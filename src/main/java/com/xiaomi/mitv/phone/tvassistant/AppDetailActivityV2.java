/*
 * Shows one app's detail screen. getOverview resolves the app once, either from a VIEW intent URI
 * whose numeric path is stored as file size, or from a parcelable "data" extra, and caches it.
 * initOverview binds it into the title bar and header, then requestDetail fetches details keyed by
 * that file size. showDetail later fills in the description, screenshots and up to six
 * recommendations. onAppsChanged keeps the header's status in step with add, update and delete
 * events whose title matches the cached overview.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.statistic.AppEntry;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppDetailView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListViewV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.socialtv.common.net.app.AppChange;
import com.xiaomi.mitv.socialtv.common.net.app.AppClient;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppDetailActivityV2 extends AppListBaseActivity {

	private RCTitleBarV3 titleBar;
	AppDetailView headView;
	AppInfo detailInfo;
	private AppListViewV2 listView;
	/**
	 * Lazily filled by getOverview and shared by every method here; stays null until the first
	 * call.
	 */
	private AppInfo.AppOverview overview;

	@Override
	public void onAppsChanged(List<AppChange> changes, boolean synced) {
		super.onAppsChanged(changes, synced);

		// Changes are matched to the shown app by title only; an empty or null list changes
		// nothing.
		if (changes != null && changes.size() > 0) {
		    for(AppChange change : changes){
						AppInfo.AppOverview chanApk = change.getOverview();
						String title = chanApk.getTitle();

						AppInfo.AppOverview selectApk = getOverview();
							if (selectApk != null && title != null && title.equals(selectApk.getTitle())) {
								switch (change.getType()) {
									case ADD:
									case UPDATE: {
										// A stored status above the incoming one gives priority 3
										// and level 11. For example, stored 5 against incoming 3
										// takes this branch, while stored 3 against incoming 5
										// falls to priority 2 and level 12.
										if (selectApk.getStatus() > chanApk.getStatus()) {

												// The priority check skips re-setting the level and
												// redrawing the header when the state is already
												// applied.
												if (selectApk.getPriority() != 3) {
													selectApk.setPriority(3);
													selectApk.setLevel(11);
														headView.setDisplayStatus(selectApk.getLevel());
												}


										} else if (selectApk.getStatus() <= chanApk.getStatus()) {

												if (selectApk.getPriority() != 2) {
													selectApk.setPriority(2);
													selectApk.setLevel(12);
														headView.setDisplayStatus(selectApk.getLevel());

												}

										}
									}
										break;

									// A deletion resets the entry to priority 0 and level 9.
									case DELETE: {
										if (selectApk.getPriority() != 0) {
											selectApk.setPriority(0);
											selectApk.setLevel(9);
												headView.setDisplayStatus(selectApk.getLevel());
										}

									}
										break;

								}
						}

		    }
		}

	}

	@Override
	public void handleResultCode(int nextPage) {

	}

	@Override
	public AppPage getPageType() {
		return AppPage.DEATIL;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initOverview();
	}
	
	/**
	 * bindOverview dereferences titleBar and headView, so setupViews must already have run;
	 * nothing is bound or requested when no overview can be resolved.
	 */
	private void initOverview() {
		AppInfo.AppOverview apkInfo = getOverview();
		if (apkInfo != null) {
			bindOverview(apkInfo);
			requestDetail();
		}
	}

    @Override
	protected void setupViews() {
    	setContentView(R.layout.activity_app_detail_v2);
		listView = (AppListViewV2) findViewById(R.id.app_detail_listview);

		headView = new AppDetailView(this);		
		int contentPadding = (int)getResources().getDimension(R.dimen.margin_20);
		headView.setPadding(0, contentPadding, 0, 0);
		listView.setHeadView(headView);
		listView.updateSelection(-1, R.drawable.card_break_2, R.drawable.card_break_3);
		titleBar = (RCTitleBarV3) findViewById(R.id.app_detail_title);
		titleBar.setLeftImageViewResId(R.drawable.btn_nav_back_v3);
		titleBar.setRightImageViewResId(R.drawable.nav_search_v3);
		titleBar.setLeftImageViewOnClickListener(new AppDetailBackClickListener(this));
		titleBar.bringToFront();
		titleBar.setRightImageViewOnClickListener(new AppDetailSearchClickListener(this));

		setLoadResultButtonListener(new AppDetailStatusListener(this));

	}
    
    @Override
    public AppListViewV2 getListView(){
        return listView;
    }
    
    @Override
    protected void loadData2() {
    	super.loadData2();
    	AppInfo.AppOverview apk = getOverview();
    	// The header's button action is replayed only for levels 3 and 6.
    	if (apk != null && (apk.getLevel() == 3 || apk.getLevel() == 6)) {
    		handleAppButtonAction(headView, apk, null, apk.getLevel(), false, AppEntry.DETAIL);
    	}
    }

	private AppInfo.AppOverview getOverview() {

		if (overview == null) {
			// For a path such as "/123/", stripping slashes gives "123", which becomes file size
			// 123. If parsing throws, the exception is caught, the title is never set and the
			// partly filled overview is still cached.
			if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
				Uri uri = getIntent().getData();
				if (uri != null) {
					String host = uri.getPath();
					overview = new AppInfo.AppOverview();
					try {
						host = host.replaceAll("/", "");
						Log.i("Alex", "Path " + host);
						overview.setFileSize(Long.valueOf(host));
						overview.setTitle(uri.getQueryParameter("package"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
			    overview = getIntent().getParcelableExtra("data");
			}

			// An app already in the cache starts at level 12 and priority 2, the same values the
			// UPDATE branch assigns.
			if (getAppCache().containsApp(overview)) {
				overview.setLevel(12);
				overview.setPriority(2);
			}
		}

		return overview;
	}

	/**
	 * Each header field is fed from the overview getter shown, so changing one mapping changes
	 * only that field.
	 */
	private void bindOverview(AppInfo.AppOverview overview) {
		titleBar.setLeftTitle(overview.getPackageName());
		titleBar.setLeftTitleTextViewVisible(true);
		headView.setAppName(overview.getPackageName());
		headView.setAppSize(overview.getMinSdk());
		headView.setAppDownload(overview.getUpdateTime());
		headView.setAppRate((int) overview.getRating());
		headView.setAppIcon(overview.getVersionName());
		headView.setDisplayStatus(overview.getLevel());
		headView.setData(overview);
		headView.getControlView().setOnClickListener(
				new AppDetailOverviewClickListener(this, overview));
	}

	final void requestDetail() {
		Log.d("AppDetailActivityV2", "requestDetailInfo called");
		AppInfo.AppOverview overview = getOverview();
		if (overview != null) {
			showLoading();
			// The file size, converted to a string, is the key for the detail request; the
			// callback receives this activity and the overview.
			AppClient client = AppClient.create(this, getInfoWithTimeout());
			client.getDetail(String.valueOf(overview.getFileSize()),
					new AppDetailLoadCallback(this, overview));
		}
	}

	private static String trimContent(String content) {

		if (!TextUtils.isEmpty(content)) {
			// Collapses any run of repeated line breaks, including whitespace between them, into
			// one break, then drops a single leading break. For example, "a\n\n  \nb" becomes
			// "a\nb". Empty or null input returns null.
			content = content.replaceAll("((\r\n)|\n)[\\s\t ]*(\\1)+", "$1")
					.replaceAll("^((\r\n)|\n)", "");
		} else {
			content = null;
		}

		return content;
	}

	void showDetail(AppInfo appInfo) {
	    AppInfo.AppOverview[] overviews = appInfo.getOverviews();
		if (overviews != null && overviews.length > 0) {
		    // Only the first six overviews are copied into a list; six or fewer pass through as
		    // the original array.
		    if(overviews.length > 6){
		        List<AppInfo.AppOverview> temp = new ArrayList<AppInfo.AppOverview>();
		        for(int i = 0; i <6; i++){
		            temp.add(overviews[i]);
		        }
		        onAppOverviewsLoaded(temp);
		    } else {
		        onAppOverviewArrayLoaded(appInfo.getOverviews());
		    }
		    
			// The recommendation title is shown only when at least one overview arrived.
			headView.getRecommentTitleView().setVisibility(View.VISIBLE);
		}

		headView.setScreenShot(appInfo.getTags());
		// The app's title is parsed as HTML and its plain text, trimmed and with line breaks
		// collapsed, becomes the description.
		Spanned sp =  Html.fromHtml(appInfo.getTitle()); 
		if(sp != null){
				String content = trimContent(sp.toString().trim());
				headView.setAppContent(content);
		}

		headView.getContentView().setVisibility(View.VISIBLE);
		headView.getContentMaskView().setVisibility(View.VISIBLE);
		headView.getScreenShotView().setVisibility(View.VISIBLE);
	}

	/**
	 * Hides every detail section the success path shows, leaving only the failure result.
	 */
	void onLoadFailed(int stateFailed) {
		showFailedResult(stateFailed);
		headView.getContentView().setVisibility(View.GONE);
		headView.getRecommentTitleView().setVisibility(View.GONE);
		headView.getContentMaskView().setVisibility(View.GONE);
		headView.getScreenShotView().setVisibility(View.GONE);
	}

}
