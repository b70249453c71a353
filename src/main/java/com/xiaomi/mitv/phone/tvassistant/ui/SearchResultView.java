/*
 * Builds a vertical search-results screen from two stacked lists. One is a ListViewEx that pages
 * through every video result. The other is a caller-supplied AppListViewV2 whose header holds a
 * short video card and whose footer holds an app "see all" button. Callers first store counts and
 * lists with setHotData or setSearchData, then call the matching show method, which picks titles,
 * adapters and footer visibility from the stored counts. showAllVideoResults swaps the app list
 * for the full video list and creates the adapter that appendVideos later extends. The context
 * must be a CheckConnectingMilinkActivity, and the show methods also cast it to SearchPageActivity
 * or SearchAppActivity.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.b.f_2;
import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.evlerio.phone.remotecontroller.widget.ScrollUpCallback;
import com.fenrerex.assistant.video.favorite.ScrollStateListener;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.fenrerex.assistant.video.widget.HeaderFooterLayout;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.SearchAppActivity;
import com.xiaomi.mitv.phone.tvassistant.SearchPageActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListViewV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AssistantLoadingView;

import java.util.ArrayList;

public final class SearchResultView extends LinearLayout {
	/**
	 * The context is cast to CheckConnectingMilinkActivity for both scroll listeners, so any other
	 * context type throws ClassCastException here. Both lists end the constructor hidden, so
	 * nothing shows until a show method runs.
	 */
	public SearchResultView(Context context, AppListViewV2 listView,
			ScrollUpCallback listener, View.OnClickListener mClickListener, View.OnClickListener mClickListenerApp) {
		super(context);
		
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		mAppListView = listView;
		mClickVideoListener = mClickListener;
		mClickAppListener = mClickListenerApp;

		// Title row for the full video list; it gets AbsListView params because it is added as a
		// header of a list view.
		mVideoTitleViewByAll = View.inflate(mContext, R.layout.video_listview_title_item, null);
		mVideoTitleViewByAll.setBackgroundResource(R.drawable.card_break_1);
		mVideoTitleViewByAll.setPadding(0, (int)getResources().getDimension(R.dimen.search_page_video_number_title_top_padding),
				0, (int)getResources().getDimension(R.dimen.search_page_video_number_title_bottom_padding));
		mVideoTitleViewByAll.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mVideoTitleByAll = (TextView) mVideoTitleViewByAll
				.findViewById(R.id.title_textview);
		
		mListViewForVideo = new ListViewEx(mContext);
		mListViewForVideo.setVerticalScrollBarEnabled(false);
		mListViewForVideo.addHeaderView(mVideoTitleViewByAll);
		mListViewForVideo.setSelector(getResources().getDrawable(
				R.drawable.transparent));

		mListViewForVideo.setDivider(getResources().getDrawable(
				R.drawable.transparent));
		com.a.a.b.f.c listenerTmp = new com.a.a.b.f.c(
	            f_2.a(), true,
	            new ScrollStateListener((CheckConnectingMilinkActivity) mContext));
		mListViewForVideo.setOnScrollListener(listenerTmp);
		// The loading view becomes the footer content of the paging list, next to the load-more
		// callback; showAllVideoResults turns loading on and stopLoading turns it off.
		AssistantLoadingView loadingView = new AssistantLoadingView(mContext);
		loadingView.setMessage(context.getString(R.string.loading));
		loadingView.setIconResource(R.drawable.loading_anim);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
	            LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		loadingView.setLayoutParams(params);
		mListViewForVideo.setFooterContent(loadingView);
		mListViewForVideo.setLoadMoreListener(listener);
		mListViewForVideo.setPadding(0, (int)getResources().getDimension(R.dimen.listview_top_padding),
				0, (int)getResources().getDimension(R.dimen.listview_bottom_padding));
		// With clipping to padding off, rows scroll through the top and bottom padding instead of
		// being cut off at its edge.
		mListViewForVideo.setClipToPadding(false);
		mListViewForVideo.setOverScrollMode(OVER_SCROLL_NEVER);
		mListViewForVideo.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		
		// Second title and footer, for the short video card above the app results; the footer
		// button gets the same listener as the video "see all" action.
		mVideoTitleView = View.inflate(mContext, R.layout.video_listview_title_item, null);
		mVideoTitleView.setPadding(0, (int)getResources().getDimension(R.dimen.search_page_video_number_title_top_padding),
				0, (int)getResources().getDimension(R.dimen.search_page_video_number_title_bottom_padding));
		mVideoTitleView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mVideoTitle = (TextView) mVideoTitleView
				.findViewById(R.id.title_textview);
		
		mVideoFooterView = View.inflate(mContext, R.layout.search_page_listview_bottom_view, null);
		mVideoFooterView.setPadding(0, (int)context.getResources().getDimension(
				R.dimen.search_page_video_more_detail_button_top_margin), 0, (int)context.getResources().getDimension(
				R.dimen.search_page_video_more_detail_button_bottom_margin));
		Button button = (Button)mVideoFooterView.findViewById(R.id.button);
		button.setText(R.string.search_page_all_video_result);
		button.setOnClickListener(mClickListener);
		mVideoFooterView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		// The short video card: title on top, the "all videos" button at the bottom, and rows in
		// between from the adapter that the show methods set.
		mListView = new HeaderFooterLayout(mContext);
		mListView.addHeaderView(mVideoTitleView);
		mListView.addFooterView(mVideoFooterView);
		mListView.setBackgroundResource(R.drawable.card);
		mListView.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams videolayoutparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		videolayoutparams.setMargins(0, (int)getResources().getDimension( 
				R.dimen.search_page_video_listview_top_margin), 0, 0);
		mListView.setLayoutParams(videolayoutparams);
		
		// Spacer between the video card and the app title, as tall as the application list top
		// margin.
		View mTansparentView = new View(mContext);
		mTansparentView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transparent));
		int dimensionForType = (int) getResources().getDimension(
				R.dimen.search_page_application_listview_top_margin);
		mTansparentView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dimensionForType));
		
		mAppTitleViewByLimit = View.inflate(mContext, R.layout.video_listview_title_item, null);
		mAppTitleViewByLimit.setBackgroundResource(R.drawable.card_break_1);
		mAppTitleViewByLimit.setPadding(0, (int)getResources().getDimension(R.dimen.search_page_application_number_title_top_padding),
				0, 0);
		mAppTitleViewByLimit.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mAppTitleByLimit = (TextView) mAppTitleViewByLimit
				.findViewById(R.id.title_textview);
		
		// Video card, spacer and app title, in that order, go into one wrapper that becomes a
		// single header of the app list, so it takes AbsListView params.
		LinearLayout linearlayout = new LinearLayout(mContext);
		linearlayout.setOrientation(VERTICAL);
		linearlayout.addView(mListView, 0);
		linearlayout.addView(mTansparentView, 1);
		linearlayout.addView(mAppTitleViewByLimit, 2);
		linearlayout.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		// The app "see all" footer; the show methods display it only when more apps exist than the
		// limited list shows.
		mAppFooterView = View.inflate(mContext, R.layout.search_page_listview_bottom_view, null);
		int dimenForBottom = (int) mContext.getResources().getDimension(R.dimen.search_page_application_more_detail_button_bottom_margin);
		mAppFooterView.setBackgroundResource(R.drawable.card_break_3);
		mAppFooterView.setPadding(0, 0, 0, dimenForBottom);
		Button button_app = (Button)mAppFooterView.findViewById(R.id.button);
		button_app.setText(R.string.search_page_all_app_result);
		button_app.setOnClickListener(mClickAppListener);
		LinearLayout.LayoutParams appparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mAppFooterView.setLayoutParams(appparams);
		
		View mBottomView = new View(mContext);
		mBottomView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transparent));
		int dimensionForBottomType = (int) mContext.getResources().getDimension(
				R.dimen.listview_bottom_padding);
		mBottomView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dimensionForBottomType));
		
		// Footer wrapper: the app button first, then a spacer as tall as the list bottom padding.
		LinearLayout appLinearlayout = new LinearLayout(mContext);
		appLinearlayout.setOrientation(VERTICAL);
		appLinearlayout.addView(mAppFooterView, 0);
		appLinearlayout.addView(mBottomView, 1);
		appLinearlayout.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		mAppListView.addHeaderLayout(linearlayout);
		mAppListView.addFooterLayout(appLinearlayout);
		mAppListView.applyHeaderFooter();
		mAppListView.setSelectListener(new ScrollStateListener(
				(CheckConnectingMilinkActivity) mContext));
		mAppListView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Both lists live side by side in this layout; each show method makes one of them visible
		// and hides the other.
		addView(mListViewForVideo);
		addView(mAppListView);
		mListViewForVideo.setVisibility(View.GONE);
		mAppListView.setVisibility(View.GONE);
	}

	public final void stopLoading() {
		mListViewForVideo.setLoading(false);
	}

	/**
	 * Only stores the values for showHotResults; the list reference is kept as given.
	 */
	public final void setHotData(int videoNumber, ArrayList<VideoInfo> videoArray, int appNumber) {
		mHotVideoNumber = videoNumber;
		mHotVideoArray = videoArray;
		mHotAppNumber = appNumber;
	}

	/**
	 * Requires a prior showAllVideoResults, the only method that assigns mVideoGridAdapter; before
	 * that the field is null.
	 */
	public final void appendVideos(ArrayList<VideoInfo> entries) {
		mVideoGridAdapter.addVideos(entries);
	}

	/**
	 * A zero hot count hides that section; otherwise its title is set. Both "see all" footers stay
	 * hidden. The video adapter gets the whole hot array whatever the count says.
	 */
	public final void showHotResults() {
		if(mHotVideoNumber == 0){
			mListView.setVisibility(View.GONE);
		} else {
			mVideoTitle.setText("热门影视");
			mVideoFooterView.setVisibility(View.GONE);
			mListView.setAdapter(new VideoGridAdapter(this, mContext, mHotVideoArray,true));
			mListView.setVisibility(View.VISIBLE);
		}
		if(mHotAppNumber == 0){
			mAppTitleViewByLimit.setVisibility(View.GONE);
			mAppFooterView.setVisibility(View.GONE);
		} else {
			mAppTitleByLimit.setText("热门应用");
			mAppTitleViewByLimit.setVisibility(View.VISIBLE);
			mAppFooterView.setVisibility(View.GONE);
			// card_break_3 closes the app list when its footer is hidden; showSearchResults passes
			// card_break_2 twice when the footer is visible.
			mAppListView.setCardBreak(R.drawable.card_break_2, R.drawable.card_break_3);
		}
		mListViewForVideo.setVisibility(View.GONE);
		mAppListView.setVisibility(View.VISIBLE);
	}
	/**
	 * Only stores the values for showSearchResults and showAllVideoResults.
	 */
	public final void setSearchData(int videoNumber,
			ArrayList<VideoInfo> arrayList, int appNumber) {
		mVideoNumber = videoNumber;
		mSearchVideoArray = arrayList;
		mAppNumber = appNumber;
	}

	/**
	 * Videos: a count of 0 hides the card, 1 to 6 shows all entries, and more than 6 shows the
	 * first six plus the "see all" footer. For example, a count of 10 gives a title with 10, rows
	 * 0 to 5, and a visible footer.
	 */
	public final void showSearchResults() {
		if(mVideoNumber == 0){
			mListView.setVisibility(View.GONE);
		} else if(mVideoNumber <= 6){
			mVideoTitle.setText(String.format("共找到%d个影视", mVideoNumber));
			mListView.setAdapter(new VideoGridAdapter(this, mContext, mSearchVideoArray, true));
			mVideoFooterView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else{
			mVideoTitle.setText(String.format("共找到%d个影视", mVideoNumber));
			// subList(0, 6) needs at least six entries whenever the count is above six, because
			// the count is never checked against the list size; the copy keeps the adapter off a
			// view of the full list.
			mListView.setAdapter(new VideoGridAdapter(
					this,
					mContext,
					new ArrayList<VideoInfo>(mSearchVideoArray.subList(0,
							6)), true));
			mVideoFooterView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
		}
		// Apps: a count of 0 hides the title and footer, 1 to 4 shows the title only, and 5 or
		// more also shows the footer. Both non-zero cases tell the SearchPageActivity to show
		// limited results.
		if(mAppNumber == 0){
			mAppTitleViewByLimit.setVisibility(View.GONE);
			mAppFooterView.setVisibility(View.GONE);
		} else if(mAppNumber <= 4){
			mAppTitleByLimit.setText(String.format("共找到%d个应用", mAppNumber));
			mAppTitleViewByLimit.setVisibility(View.VISIBLE);
			mAppFooterView.setVisibility(View.GONE);
			mAppListView.setCardBreak(R.drawable.card_break_2, R.drawable.card_break_3);
			((SearchPageActivity) mContext).showLimitedResults();
		} else{
			mAppTitleByLimit.setText(String.format("共找到%d个应用", mAppNumber));
			mAppTitleViewByLimit.setVisibility(View.VISIBLE);
			mAppFooterView.setVisibility(View.VISIBLE);
			mAppListView.setCardBreak(R.drawable.card_break_2, R.drawable.card_break_2);
			((SearchPageActivity) mContext).showLimitedResults();
		}
		mListViewForVideo.setVisibility(View.GONE);
		mAppListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses the whole search array, not the six-entry slice. The adapter is kept so appendVideos
	 * can add later pages to it. INVISIBLE, unlike GONE, keeps the app list's space in this
	 * vertical layout.
	 */
	public final void showAllVideoResults() {
		mVideoTitleByAll.setText(String.format("共找到%d个影视", mVideoNumber));
		mVideoGridAdapter = new VideoGridAdapter(this, mContext, mSearchVideoArray, false);
		mListViewForVideo.setAdapter(mVideoGridAdapter);
		mListViewForVideo.setLoading(true);
		mListViewForVideo.setVisibility(View.VISIBLE);
		mAppListView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Hides the video card and the app footer and sets the break for a footer-less list; this
	 * casts the context to SearchAppActivity, a different type from the one showSearchResults
	 * casts to.
	 */
	public final void showAllAppResults() {
		mListView.setVisibility(View.GONE);
		mAppFooterView.setVisibility(View.GONE);
		mAppListView.setCardBreak(R.drawable.card_break_2, R.drawable.card_break_3);
		((SearchAppActivity) mContext).showAllResults();
	}

	private ListViewEx mListViewForVideo;
	/**
	 * Null until showAllVideoResults runs.
	 */
	private VideoGridAdapter mVideoGridAdapter;
	private ArrayList<VideoInfo> mSearchVideoArray;
	private AppListViewV2 mAppListView;
	private Context mContext;

	private View mVideoFooterView;
	private View mAppFooterView;
	
	private TextView mVideoTitle;
	private TextView mAppTitleByLimit;
	private TextView mVideoTitleByAll;
	
	/**
	 * Counts decide which sections and footers show; they are stored apart from the lists and can
	 * differ from their sizes.
	 */
	private int mAppNumber;
	private int mVideoNumber;
	private int mHotVideoNumber;
	private int mHotAppNumber;
	
	private ArrayList<VideoInfo> mHotVideoArray;
	private View mVideoTitleView;
	/**
	 * The short video card in the app list header; despite the name it is not a list view.
	 */
	private HeaderFooterLayout mListView;
	private OnClickListener mClickVideoListener;
	private OnClickListener mClickAppListener;
	private View mAppTitleViewByLimit;
	private View mVideoTitleViewByAll;
}
