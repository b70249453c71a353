/*
 * Builds the video home screen as a scrolling list, with a header holding a banner pager, shortcut
 * buttons and a today-recommend section, followed by one card per video channel. loadData starts
 * two threads that each parse a HomeData: one from the cache file or bundled asset, one from the
 * network after a one-second delay. Both hand the result to bindHomeData on the UI thread, and the
 * cached copy is applied only while homeData is still null. Two AsyncTasks add extra content:
 * MiShopBannerTask supplies banners that buildBannerList merges into homeData.banners, and
 * ThirdPartyChannelTask builds a channel that bindHomeData inserts at a configured position.
 * homeData, tvMoreChannel and miShopBanners are written only from UI-thread callbacks.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.fenrerex.assistant.gallery.project.LocalVideoActivity;
import com.fenrerex.assistant.video.VideoAllCategoryActivity;
import com.fenrerex.assistant.video.VideoCategoryListActivity;
import com.fenrerex.assistant.video.VideoFavoriteActivity;
import com.fenrerex.assistant.video.VideoHistoryActivity;
import com.fenrerex.assistant.video.VideoListActivity;
import com.fenrerex.assistant.video.VideoSpecialActivity;
import com.fenrerex.assistant.video.model.TVMoreVideoInfo;
import com.fenrerex.assistant.video.model.VideoChannel;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.fenrerex.assistant.video.model.VideoSpecial;
import com.fenrerex.assistant.video.model.VideoTodayRecommend;
import com.fenrerex.assistant.video.utils.HomeDataSource;
import com.fenrerex.assistant.video.utils.Utils;
import com.fenrerex.assistant.video.utils.VideoItemViews;
import com.fenrerex.assistant.video.utils.VideoItemViews.ItemViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.assistantcommon.SysConfig;
import com.xiaomi.mitv.assistantcommon.VideoMilinkActivity2;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ItemListAdapter;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotShowActivity;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotShowData;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.tvmore.TVMoreActivity;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.tvmore.TVMoreSubjectActivity;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.tvmore.TvMoreVideoLoader;
import com.xiaomi.mitv.phone.tvassistant.ui.GenericListAdapter.ListItem;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.ViewPagerEx;
import com.xiaomi.mitv.phone.tvassistant.util.SystemAppIcons;
import com.xiaomi.mitv.phone.tvassistant.util.ThirdPartyAppUtils;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import app.ui.image.PauseOnScrollListener;
import com.evlerio.phone.remotecontroller.widget.TouchEventListener;
import net.ApiClient;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The header carries the banner, shortcuts and today section. Each list row is a type-2
 * ChannelItem2 that holds a VideoChannel and is drawn by ChannelViewFactory.
 */
public class HomePageView extends ListViewEx {
	private Activity activity;
	private GenericListAdapter<ChannelItem2> channelAdapter;

	private View headerView;
	private ViewPagerEx bannerPager;
	private ViewGroup shortcutLayout; // 快捷入口父容器
	private ViewGroup todayLayout;
	private ViewGroup screenShotLayout;

	private View searchIcon;
	private TextView searchBox;
	/**
	 * Stays empty until a loaded HomeData carries a non-empty search key. The search click sends
	 * it as an extra only when it is non-empty.
	 */
	private String searchKeyword = "";
	private DisplayImageOptions coverOptions; // 列表视频封面图片显示参数

	// 网络数据源
	private final String homeCacheName = "mainPage2.json";

	// 备用缓存数据源
	private final String fallbackCacheName = "home.json";

	// 当前数据
	private HomeData homeData;

	/**
	 * Null until ThirdPartyChannelTask finishes. bindHomeData inserts it only when its mediaList
	 * is non-empty.
	 */
	private VideoChannel tvMoreChannel;

	/**
	 * Null until MiShopBannerTask finishes, and null again when the response fails to parse. An
	 * empty or null value makes buildBannerList show only the home banners.
	 */
	private List<BannerItem> miShopBanners; // mishop运营banner

	public HomePageView(Activity activity) {
		super(activity);
		this.activity = activity;
		// The divider uses the channel interval dimension, so cards are separated by a
		// background-coloured gap of that height.
		setDivider(new ColorDrawable(getResources().getColor(
				R.color.default_bg_v2)));
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		setDividerHeight((int) getResources().getDimension(
				R.dimen.video_home_page_channel_view_interval));
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
				MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);

		int marginH = (int) getResources().getDimension(
				R.dimen.video_home_page_left_right_padding);
		int marginV = (int) getResources().getDimension(
				R.dimen.common_floatingbar_height);
		// The bottom inset uses the floating-bar height dimension, applied both as a margin and as
		// padding.
		layoutParams.setMargins(marginH, 0, marginH, marginV);
		setLayoutParams(layoutParams);
		setPadding(marginH, 0, marginH, marginV);

		setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false,
				true));

		// Lets a touch that starts on the banner be handled as a banner swipe instead of a list
		// scroll.
		setOnTouchInterceptor(touchInterceptor);

		// The adapter starts empty; bindHomeData supplies its items.
		channelAdapter = new GenericListAdapter<ChannelItem2>(activity,
				new ChannelViewFactory());
		setAdapter(channelAdapter);

		// Order matters here. initHeader must run before initScreenShot and initTodayRecommend,
		// because they look up views inside headerView and todayLayout. coverOptions must exist
		// before TodayRecommendAdapter binds any row.
		initCoverOptions();
		initHeader();

		// initSearch looks up views through activity.findViewById, so the activity's content view
		// must already contain the search box and search icon when this view is constructed.
		initSearch();
		initScreenShot();
		initTodayRecommend();
	}

	TouchEventListener touchInterceptor = new TouchEventListener() {

		@Override
		public void onTouchEvent(MotionEvent ev) {

		}

		@Override
		public boolean onChildTouchEvent(int state, MotionEvent event) {
			// isDown is true for both ACTION_DOWN and ACTION_UP. Any other action, such as a move,
			// falls through and returns false.
			boolean isDown = MotionEvent.ACTION_DOWN == state
					|| MotionEvent.ACTION_UP == state;
			if (isDown) {
				// 如果开始点落在banner区域内，拦截滚动事件
				return isInBanner(event.getRawX(), event.getRawY());
			}
			return false;
		}
	};

	// 截图分享点击
	private View.OnClickListener screenShotClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The picture and the title run identical handling. A view without a
			// ScreenShotShowData tag does nothing, and the tag's user id is only reported, not
			// passed to the activity.
			if (v.getId() == R.id.ss_pic) {
				ScreenShotShowData data = (ScreenShotShowData) v.getTag();
				if (data != null) {
					Intent intent = new Intent(activity, ScreenShotShowActivity.class);
					activity.startActivity(intent);
					AssistantStatisticManagerV2.getInstance(activity).reportLabel(
							"EnterScreenShotShow", String.valueOf(data.getUser_id()));
				}
			} else if (v.getId() == R.id.ss_title) {
				ScreenShotShowData data = (ScreenShotShowData) v.getTag();
				if (data != null) {
					Intent intent = new Intent(activity, ScreenShotShowActivity.class);
					activity.startActivity(intent);
					AssistantStatisticManagerV2.getInstance(activity).reportLabel(
							"EnterScreenShotShow", String.valueOf(data.getUser_id()));
				}
			}
		}
	};

	/** 初始化Header */
	private void initHeader() {
		headerView = View.inflate(activity, R.layout.video_home_page, null); // 不能传递ListView给第二个参数,否则抛异常
		bannerPager = (ViewPagerEx) headerView
				.findViewById(R.id.banner_viewpagerex);
		shortcutLayout = (ViewGroup) headerView
				.findViewById(R.id.shortcut_layout);
		todayLayout = (ViewGroup) headerView
				.findViewById(R.id.today_recommend_layout);
		// Shortcut clicks are wired before the header is attached. Their handlers read homeData
		// only when clicked, so they work whether or not data has loaded yet.
		initShortcuts();
		addHeaderView(headerView);
		// Removes the divider that would otherwise appear between the header and the first channel
		// card.
		setHeaderDividersEnabled(false);
	}

	private void initCoverOptions() {

		DisplayImageOptions.Builder coverOption = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		// One placeholder drawable covers the empty-URI, loading and failure states. Images are
		// cached in memory and on disk. TodayRecommendAdapter uses these options for posters.
		coverOption.showImageForEmptyUri(R.drawable.video_cover_loading)
				.showImageOnLoading(R.drawable.video_cover_loading)
				.showImageOnFail(R.drawable.video_cover_loading).cacheInMemory(true).cacheOnDisk(true);

		coverOptions = coverOption.build();
	}

	/**
	 * Nothing changes unless both data and data.banners are non-null. Otherwise the list is
	 * rebuilt from scratch as one type-2 item per channel, in JSON order. isNetworkLoaded false
	 * rebuilds the banner at once. true leaves that to HomeDataLoadTask, which first preloads the
	 * banner images.
	 */
	synchronized private void bindHomeData(HomeData data, boolean isNetworkLoaded) {
		ArrayList<ChannelItem2> items = new ArrayList<ChannelItem2>();
		if (data != null && data.banners != null) {
			for (VideoChannel channel : data.channels) {
				ChannelItem2 item = new ChannelItem2();
				item.setType(2);
				item.setData(channel);
				items.add(item);
			}

			// A negative index from SysConfig skips the inserted channel. Example with 4 channels:
			// index 1 gives [c0, tvMore, c1, c2, c3]. Index 4 equals the size, fails the check
			// below, and is not appended.
			int tvmoreIndex = SysConfig.getInstance(getContext())
					.getThirdPartyIndex("tvmore");

			Log.d("HomePageView", "tvmoreIndex = " + tvmoreIndex);

			if (tvmoreIndex >= 0 && tvmoreIndex < items.size()
					&& tvMoreChannel != null) {
				List<VideoInfo> list = tvMoreChannel.mediaList;
				if (list != null && list.size() > 0) {
					ChannelItem2 item2 = new ChannelItem2();
					item2.setType(2);
					item2.setData(tvMoreChannel);
					items.add(tvmoreIndex, item2);
				}
			}

			// Only non-empty values overwrite the current hint and keyword, so data without
			// searchkeys keeps the previous ones.
			updateSearchHint(data.searchTips, data.searchKey);
			channelAdapter.setItems(items);
			// An empty or null program list leaves the today section as it was, which is hidden
			// unless an earlier bind showed it.
			showTodayRecommend(data.programs);
			if (!isNetworkLoaded) {
				buildBannerList();
			}
		}
	}

	// 截图分享入口
	private void initScreenShot() {
		screenShotLayout = (ViewGroup) headerView
				.findViewById(R.id.screenshotshow_layout);
		// The screenshot section starts hidden.
		screenShotLayout.setVisibility(View.GONE);
	}

	// 搜索框
	private void initSearch() {

		searchBox = (TextView) activity.findViewById(R.id.search_editbox);
		searchIcon = activity
				.findViewById(R.id.activity_main_v2_search_imageview);
		searchIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The search screen is started by action string. Each extra is added only when
				// non-empty.
				Intent intent = new Intent(
						"com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
				Log.d("searchKeyword", "keyword " + searchKeyword);
				if (!TextUtils.isEmpty(searchKeyword)) {
					intent.putExtra("searchStr", searchKeyword);
				}

				// 第三方视频来源列表
				String temp = StorageUtil.getAppPreferences(activity).getString("cpList",
						"");
				if (!TextUtils.isEmpty(temp)) {
					intent.putExtra("3rdVideo", temp);
				}

				// FLAG_ACTIVITY_SINGLE_TOP reuses an existing search activity if it is already at
				// the top of the task, instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intent);

				// The label is the current keyword, which may be an empty string.
				AssistantStatisticManagerV2.getInstance(activity).reportLabel(
						"SearchHomeDefault", searchKeyword);
			}
		});
	}

	// 今日推荐
	private void initTodayRecommend() {
		TextView titleTv = (TextView) todayLayout
				.findViewById(R.id.title_textview);
		TextView buttonTv = (TextView) todayLayout.findViewById(R.id.button);
		titleTv.setText(getResources().getString(R.string.video_today_recommend));
		buttonTv.setText(getResources().getString(R.string.video_today_button));
		// Both the today section and its button start hidden. showTodayRecommend later shows the
		// section but never the button.
		buttonTv.setVisibility(View.GONE);
		todayLayout.setVisibility(View.GONE);
	}

	// HOME页面滚动处理类,判断是否在banner内
	private boolean isInBanner(float x, float y) {
		// Builds the banner's bounds in screen coordinates to compare with MotionEvent raw
		// coordinates. Example: banner at (0,200) sized 1080x400 gives Rect(0,200,1080,600). A
		// touch at y=599.6 rounds to 600 and falls outside, because Rect.contains excludes the
		// right and bottom edges.
		int[] location = new int[2];
		bannerPager.getLocationOnScreen(location);
		Rect rect = new Rect(location[0], location[1], location[0]
				+ bannerPager.getWidth(), location[1] + bannerPager.getHeight());
		return rect.contains(Math.round(x), Math.round(y));
	}

	// parse mishop banner info //////////////////////////////////////////////
	private class MiShopBannerTask extends
			AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			return ApiClient
					.requestJson("https://shopapi.example/app/shop/pipe?k=tvassistant&m=Shopv2&a=getBanner&p={%22banner_id%22:6808}");
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			Log.d("deviceAdmin", "get MiShop banner info task:" + result);
			miShopBanners = parseMiShopBanners(result);
			buildBannerList();
		}
	}

	/**
	 * Walks code, then result.tvassistant.data.banner, and returns null for a null input, a
	 * non-zero code, a missing level or an empty array. The org.json get calls throw on missing
	 * keys, and the catch turns that into null. Entries without a link_url are dropped, so the
	 * result can be an empty list. buildBannerList treats an empty list like null.
	 */
	private ArrayList<BannerItem> parseMiShopBanners(JSONObject json) {
		if (json == null) {
			return null;
		}
		try {
			int code = json.getInt("code");
			Log.d("Debug", "parse miotBanner code : " + code);
			if (code != 0) {
				return null;
			}
			JSONObject res = json.getJSONObject("result");
			if (res == null) {
				return null;
			}
			JSONObject assisBanner = res.getJSONObject("tvassistant");
			if (assisBanner == null) {
				return null;
			}
			JSONObject data = assisBanner.getJSONObject("data");
			if (data == null) {
				return null;
			}
			JSONArray array = data.getJSONArray("banner");
			if (array == null || array.length() == 0) {
				return null;
			}
			Log.d("Debug", "parse miotBanner length = " + array.length());
			ArrayList<BannerItem> banners = new ArrayList<BannerItem>();
			for (int i = 0; i < array.length(); ++i) {
				BannerItem banner = BannerItem.parseMiot(array.getJSONObject(i));
				if (banner.linkUrl != null && banner.linkUrl.length() > 0) {
					banners.add(banner);
				}
			}
			Log.d("Debug", "parse miotBanner size = " + banners.size());
			return banners;
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Always starts from a copy of homeData.banners, so repeated calls never accumulate shop
	 * banners. The merge runs only when the home list is non-empty and shop banners, order and
	 * count are all present. The first accepted shop banner goes to index 1, and later ones are
	 * appended. Example: home [A,B,C], shop [M0,M1,M2], order [2,5,0], count 2. M2 is inserted to
	 * give [A,M2,B,C]. Index 5 is out of range and skipped. M0 is appended to give [A,M2,B,C,M0].
	 */
	private void buildBannerList() {
		if (homeData == null || null == homeData.banners) {
			return;
		}
		final ArrayList<BannerItem> banners = new ArrayList<BannerItem>(
				homeData.banners);

		try {
			int mishopBannerCount = SysConfig.getInstance(activity).mishopBannerCount;
			List<Integer> mishopBannerOrder = SysConfig.getInstance(activity).mishopBannerOrder;
			if (banners.size() > 0 && miShopBanners != null
					&& miShopBanners.size() > 0 && mishopBannerOrder != null
					&& mishopBannerOrder.size() > 0 && mishopBannerCount > 0) {

				int maxAppendBannerNum = mishopBannerCount;
				int remoteConfigBannerCount = mishopBannerOrder.size();
				int localBannerCount = 0;
				for (int i = 0; i < remoteConfigBannerCount; i++) {
					if (localBannerCount >= maxAppendBannerNum) {
						break;
					}

					// Order entries past the end of miShopBanners are skipped. A negative entry
					// throws, and the catch below then shows the banners merged so far.
					if (mishopBannerOrder.get(i) < miShopBanners.size()) {
						BannerItem mishopBannerItem = miShopBanners
								.get(mishopBannerOrder.get(i));
						// contains uses BannerItem equality, which is not overridden here, so only
						// the same instance counts as a duplicate.
						if (!banners.contains(mishopBannerItem)) {
							if (localBannerCount == 0) {
								// 添加到banner list 的第二个位置
								banners.add(1, mishopBannerItem);
							} else {
								banners.add(mishopBannerItem);
							}

							localBannerCount++;
						}

					}
				}
			}
		} catch (Exception e) {
		}
		showBanners(banners);
	}

	/**
	 * An empty list leaves the pager untouched, with its earlier pages and visibility. The
	 * listener captures this list, so each page index refers to its position in the list built by
	 * buildBannerList.
	 */
	private void showBanners(final List<BannerItem> banners) {
		int focuspointSize = getResources().getDimensionPixelSize(
				R.dimen.margin_9);
		int bottomMargin = (int) activity
				.getResources()
				.getDimension(
						R.dimen.video_home_page_banner_focuspoint_bottom_margin);
		ViewPagerEx.IndicatorStyle indicatorStyle = new ViewPagerEx.IndicatorStyle(
				R.drawable.splash_screen_point_selector, focuspointSize,
				bottomMargin);
		// banner图片参数
		DisplayImageOptions.Builder dioBuilder = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).cacheOnDisk(true);
		final DisplayImageOptions bannerOptions = dioBuilder.build();
		if (banners.size() > 0) { // 有数据才显示
			bannerPager.setPages(banners.size(), indicatorStyle,
					new ViewPagerEx.PageListener() {
						@Override
						public void onItemBind(int index, ImageView view) {
							ImageLoader.getInstance().displayImage(banners.get(index).picUrl, view,
									bannerOptions);
							// A missing name clears the content description, so a recycled page
							// does not keep the previous banner's text.
							if (null != banners.get(index).name
									&& banners.get(index).name.length() > 0) {
								view.setContentDescription(banners.get(index).name);
							} else {
								view.setContentDescription("");
							}
						}

						@Override
						public void onPageSelected(int index) {
						}

						@Override
						public void onItemClick(int index) {
							BannerItem banner = banners.get(index);
							Intent intent = null;
							// Only TYPE_SHOW_LIST opens a screen, passing banner.id as a long
							// "topicid". Standard banners default to type 1 and shop banners use
							// TYPE_MIOT_OFFICAL; neither opens anything, but every click is still
							// reported with the banner name.
							switch (banner.type) {
							case BannerItem.TYPE_SHOW_LIST:
								intent = new Intent(activity,
										VideoListActivity.class);
								intent.putExtra("topicid", banner.id);
								intent.putExtra("topicname", banner.name);
								break;
							case BannerItem.TYPE_MIOT_OFFICAL:
								String url = banner.linkUrl;
								break;
							}
							if (null != intent) {
								activity.startActivity(intent);
							}
							AssistantStatisticManagerV2.getInstance(
									HomePageView.this.activity).reportLabel(
									"Video_Home_Banner", banner.name);
						}
					});

			// The pager is restarted each time the banner list is rebuilt. pauseBanner stops it.
			bannerPager.setAutoPlay(true, 0, 3000);
			bannerPager.setVisibility(View.VISIBLE);
		}
	}

	// 更新搜素栏
	private void updateSearchHint(String tip, String key) {
		if (!TextUtils.isEmpty(tip)) {
			searchBox.setText(tip);
		}

		if (!TextUtils.isEmpty(key)) {
			searchKeyword = key;
		}
	}

	// 初始化快捷入口
	private void initShortcuts() {
		// One listener serves every shortcut and branches on the Integer tag set in the loop
		// below. A tag of 4, 5 or 6 looks up a channel by id in homeData. A tag of 7 passes the
		// raw channel array.
		View.OnClickListener shortcutListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				VideoChannel channel = null;
				Intent intent = null;
				switch (index) {
				case 0:
					AssistantStatisticManagerV2.getCachedInstance().reportClick(
							"HomeHistory");
					intent = new Intent(activity, VideoHistoryActivity.class);
					break;
				case 1:
					AssistantStatisticManagerV2.getCachedInstance().reportClick(
							"HomeFavorite");
					intent = new Intent(activity, VideoFavoriteActivity.class);
					break;
				case 2:
					intent = new Intent(activity, LocalVideoActivity.class);
					break;
				case 3:
					AssistantStatisticManagerV2.getCachedInstance().reportClick(
							"HomeTopic");
					intent = new Intent(activity, VideoSpecialActivity.class);
					break;
				case 4:
				case 5:
				case 6:
					// The tag picks the channel id: 4 is "tv", 5 is "movie" and 6 is "variety".
					// The same string, prefixed with "Home", is the reported click name.
					String type = "movie";
					if (index == 4) {
						type = "tv";
					} else if (index == 5) {
						type = "movie";
					} else {
						type = "variety";
					}
					AssistantStatisticManagerV2.getCachedInstance().reportClick(
							"Home" + type);

					// 	HOMEPAGE 的频道数据缓存在homeData中
					int count = (homeData == null) ? 0 : homeData.channels
							.size();

					for (int i = 0; i < count; i++) {
						VideoChannel tmp = homeData.channels.get(i);
						if (tmp.id.equals(type)) {
							channel = tmp;
							break;
						}
					}

					if (channel == null) {
						Log.e("VideoCategoryPageV2",
								"No available channel found, onClick no response");
						return;
					}

					intent = new Intent(activity,
							VideoCategoryListActivity.class);
					intent.putExtra("category_id", channel.id);
					intent.putExtra("category_name", channel.name);
					intent.putExtra("category_from", 2);
					intent.putExtra("category_filter", channel.fg);
					intent.putExtra("category_filter_extra", channel.fgc);
					break;
				case 7:
					AssistantStatisticManagerV2.getCachedInstance().reportClick(
							"HomeAll");
					// channelArray stays null when the JSON had no "channel" array, and then the
					// click does nothing.
					if (homeData == null || homeData.channelArray == null) {
						Log.e("VideoCategoryPageV2",
								"No available channel data, onClick no response");
						return;
					}
					intent = new Intent(activity,
							VideoAllCategoryActivity.class);
					intent.putExtra("CategoryData",
							homeData.channelArray.toString());
					break;
				}
				activity.startActivity(intent);
			}
		};

		// Each pair is a view id and the tag handled above. The sort button maps to 7, the
		// all-categories screen. No view here gets tag 3, 4, 5 or 6.
		int[][] ids = { { R.id.short_cut_history, 0 },
				{ R.id.short_cut_fav, 1 }, { R.id.short_cut_local, 2 },
				{ R.id.short_cut_sort, 7 } };

		for (int i = 0; i < ids.length; i++) {
			View view = shortcutLayout.findViewById(ids[i][0]);
			view.setTag(ids[i][1]);
			view.setOnClickListener(shortcutListener);
		}
	}

	/** 今日推荐 */
	private void showTodayRecommend(List<VideoTodayRecommend> programs) {
		// Each call with programs builds a fresh adapter and calls createView into todayLayout
		// with all margins set to zero, then shows the section.
		if (programs != null && programs.size() > 0) {
			ChannelItemViewBuilder builder = new ChannelItemViewBuilder(
					activity);
			TodayRecommendAdapter adapter = new TodayRecommendAdapter(activity);
			adapter.setItems(programs);
			builder.setUnderlineBottomMargin(0);
			builder.setButtonTopMargin(0);
			builder.setListHorizontalMargin(0);
			builder.setListBottomMargin(0);
			builder.createView(todayLayout, null, adapter);
			todayLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The two threads race. The network thread sleeps one second first, so the cache usually binds
	 * first. If the network result arrives earlier, the cache result is discarded because homeData
	 * is already set.
	 */
	public void loadData() {
		new Thread(new HomeDataLoadTask()).start();
		new Thread(new CachedHomeLoadTask()).start();
		SystemAppIcons.setCallback(new SystemAppIcons.IconMapListener() {});
	}

	public void loadMiShopBanner() {
		// AsyncTask.execute must be called on the UI thread, so both task loaders need UI-thread
		// callers.
		new MiShopBannerTask().execute();
	}

	public void loadThirdPartyChannel() {
		new ThirdPartyChannelTask().execute();
	}

	/** Binds the data already loaded again, which also restarts the banner. */
	public void refreshData() {
		// While homeData is null, bindHomeData leaves everything unchanged.
		bindHomeData(homeData, false);
	}

	public void pauseBanner() {
		if (bannerPager != null) {
			bannerPager.setAutoPlay(false, 0, 0);
		}
	}

	/**
	 * Takes the first three of page 1 of hot movies and the first three of the series list. If
	 * that does not give exactly six, it falls back to six movies, then six series. Example: 5
	 * movies and 2 series leave three movies. 6 movies and 1 series give six movies. It always
	 * returns a channel, but mediaList is set only when at least one video was kept.
	 */
	class ThirdPartyChannelTask extends
			AsyncTask<Void, Void, VideoChannel> {

		private int pageNumber = 1;
		private int pageSize = 3;

		@Override
		protected VideoChannel doInBackground(
				Void... params) {
			VideoChannel single = null;

			ArrayList<TVMoreVideoInfo> movies = TvMoreVideoLoader.loadMovies(
					activity.getBaseContext(), "movie_hot",
					pageNumber, pageSize);
			ArrayList<TVMoreVideoInfo> tvSeries = TvMoreVideoLoader
					.loadTvSeries(activity.getBaseContext(),
							"1_tv_area_oumei", pageNumber);

			ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
			if (null != movies && movies.size() >= 3) {
				videos.addAll(movies.subList(0, 3));
			}
			if (null != tvSeries && tvSeries.size() >= 3) {
				videos.addAll(tvSeries.subList(0, 3));
			}

			if (videos.size() != 6) {
				if (null != movies && movies.size() >= 6) {
					videos.clear();
					videos.addAll(movies.subList(0, 6));
				} else if (null != tvSeries && tvSeries.size() >= 6) {
					videos.clear();
					videos.addAll(tvSeries.subList(0, 6));
				}
			}

			single = new VideoChannel();
			// This exact name is what channelClickListener matches to open TVMoreActivity, so both
			// must change together.
			single.name = "第三方视频";// 默认
			single.showName = "发现";
			if (videos.size() > 0) {
				single.mediaList = videos;
			}

			return single;
		}

		protected void onPostExecute(VideoChannel result) {
			super.onPostExecute(result);
			tvMoreChannel = result;
			// Rebinding inserts or refreshes the channel. If no home data has loaded yet, nothing
			// is shown until a loader binds again.
			bindHomeData(homeData, false);
		}
	}

	private class ChannelViewFactory implements
			GenericListAdapter.ItemViewRenderer {
		Map<ListItem, View> viewCache = new HashMap<ListItem, View>();
		final int channelSpacing;
		final int horizontilePadding;

		public ChannelViewFactory() {
			channelSpacing = (int) activity
					.getResources()
					.getDimension(
							R.dimen.video_home_page_channel_view_interval);
			horizontilePadding = (int) activity
					.getResources()
					.getDimension(R.dimen.video_home_page_left_right_padding);
		}

		@Override
		public View render(Context context, ListItem listItem,
				View convertView, ViewGroup parent) {

			View ret = convertView;
			int type = listItem.getType();
			// Only type 2 is drawn. Any other type returns convertView unchanged.
			switch (type) {
			case 2: // 卡片
			{
				VideoChannel channel = (VideoChannel) listItem.getData();
				// Cards from createCard carry a ChannelCardHolder tag. A view without one cannot
				// be rebound, so a new card is built.
				if (convertView == null || convertView.getTag() == null) {
					ChannelCardHelper helper = new ChannelCardHelper();
					ret = helper.createCard(activity, channel, parent);
				} else {
					ret = convertView;
					ChannelCardHelper helper = new ChannelCardHelper();
					helper.bindCard(activity, convertView, channel);
				}
				break;
			}
			}
			return ret;
		}
	}

	private class ChannelItem2 extends ListItem {

	}

	/**
	 * Lays videos out three per row. getCount rounds up: 7 videos give (7+2)/3 = 3 rows, with only
	 * column 0 filled in the last row. getView reuses the ItemViewHolder array that
	 * VideoItemViews.createViewOfStyle stores as the row's tag, which must hold at least three
	 * holders.
	 */
	private class VideoRowAdapter extends BaseAdapter {
		private Context context;
		private List<VideoInfo> videos;
		private DisplayImageOptions imageOptions;
		private final int sidePadding;
		private final int topBottomPadding;

		public VideoRowAdapter(Context context, List<VideoInfo> videos) {
			this.context = context;
			this.videos = videos;
			DisplayImageOptions.Builder optBuilder = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT);

			optBuilder
					.showImageForEmptyUri(R.drawable.video_cover_loading)
					.showImageOnLoading(R.drawable.video_cover_loading)
					.showImageOnFail(R.drawable.video_cover_loading)
					.displayer(
							new FadeInBitmapDisplayer(400, true, true, true))
					.cacheInMemory(true).cacheOnDisk(true);

			imageOptions = optBuilder.build();

			sidePadding = (int) context
					.getResources()
					.getDimension(
							R.dimen.video_channel_header_underline_view_left_right_margin);
			topBottomPadding = (int) context.getResources().getDimension(
					R.dimen.video_channel_medias_top_bottom_padding);
		}

		@Override
		public int getCount() {
			return (videos.size() + 2) / 3;
		}

		@Override
		public Object getItem(int position) {
			return videos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder[] viewHolders = null;
			if (convertView == null) {
				convertView = VideoItemViews.createViewOfStyle(context,
						clickListener, 1);
				convertView.setPadding(sidePadding, topBottomPadding,
						sidePadding, topBottomPadding);
				viewHolders = (ItemViewHolder[]) convertView.getTag();
			} else {
				viewHolders = (ItemViewHolder[]) convertView.getTag();
			}

			int numOfColumns = 3;

			int videoCount = videos.size();
			for (int col = 0; col < numOfColumns; col++) {
				// Example: row 2, column 1 reads video 2*3+1 = 7.
				int index = position * numOfColumns + col;
				if (index < videoCount) {
					VideoInfo video = videos.get(index);
					// The click listener reads the video back from this holder field.
					viewHolders[col].tag = video; // 跟点击事件绑定
					VideoItemViews.bindSourceText(false, viewHolders[col],
							video);
					ImageLoader.getInstance().displayImage(video.getPosterUrl(),
							viewHolders[col].posterImage, imageOptions,
							VideoItemViews.imageLoadListener);
					viewHolders[col].nameText.setText(video.getFullName()); // 媒体名称
					viewHolders[col].root.setVisibility(View.VISIBLE);
					// A pay type of 0 hides the badge. The two VIP types get the VIP badge, and
					// any other non-zero type gets the pay badge.
					if (video.getPayType() != 0) {
						if (video.getPayType() == VideoInfo.VIDEO_PAY_TYPE_GITV_VIP
								|| video.getPayType() == VideoInfo.VIDEO_PAY_TYPE_CNTV_VIP) {
							viewHolders[col].payTypeIcon
									.setImageResource(R.drawable.detail_subscript_vip);
						} else {
							viewHolders[col].payTypeIcon
									.setImageResource(R.drawable.detail_subscript_pay);
						}
						viewHolders[col].payTypeIcon
								.setVisibility(View.VISIBLE);
					} else {
						viewHolders[col].payTypeIcon.setVisibility(View.INVISIBLE);
					}

					// Only third-party videos with a non-empty sub URL show the subscript image.
					// GONE resets it on recycled rows.
					if (video instanceof TVMoreVideoInfo) {
						TVMoreVideoInfo tv = (TVMoreVideoInfo) video;
						if (tv.getSubUrl() != null && tv.getSubUrl().length() > 0) {
							ImageLoader.getInstance().displayImage(tv.getSubUrl(),
									viewHolders[col].subscriptIcon,
									imageOptions, null);
							viewHolders[col].subscriptIcon
									.setVisibility(View.VISIBLE);
						} else {
							viewHolders[col].subscriptIcon
									.setVisibility(View.GONE);
						}
					} else {
						viewHolders[col].subscriptIcon.setVisibility(View.GONE);
					}
				} else {
					// INVISIBLE rather than GONE keeps the width of empty columns, so the filled
					// ones stay aligned.
					viewHolders[col].root.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}

		/**
		 * Does nothing for the play button or for videos that are not TVMoreVideoInfo. It requires
		 * the context to be a VideoMilinkActivity2. Without a connected device it shows the bottom
		 * floating bar and stops. Link type "1" launches the source app if installed and otherwise
		 * offers an install. Link type "4" opens the subject screen. Any other link type does
		 * nothing.
		 */
		private View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ItemViewHolder holder = (ItemViewHolder) v.getTag();
				VideoInfo videoInfo = (VideoInfo) holder.tag;
				if (v.getId() != R.id.video_item_playbutton) {
					if (videoInfo instanceof TVMoreVideoInfo) {
						AssistantStatisticManagerV2.getInstance(context)
								.reportClick("home_3rd_play");
						if (!((VideoMilinkActivity2) context)
								.checkConnectedDevice()) {
							((VideoMilinkActivity2) context)
									.showBottomFloatingBar();
							return;
						}
						TVMoreVideoInfo tvMoreVideoInfo = (TVMoreVideoInfo) videoInfo;

						if (tvMoreVideoInfo.getLinkType().equals("1")) {
							boolean ret = ThirdPartyAppUtils.INSTANCE.isAppInstalled(Utils.getSourcePackage(tvMoreVideoInfo.get3rdSrc()));

							if (ret) {
								Utils.launchThirdPartyApp(
										(VideoMilinkActivity2) context,
										videoInfo.getMediaStrID(),
										videoInfo.get3rdSrc(),
										videoInfo.getFullName(),
										videoInfo.getCategory());
							} else {
								String appName = Utils.getSourceName(videoInfo.get3rdSrc());

								// 提示并弹框下载
								Toast.makeText(context,
										"您需要先安装" + appName + "才能播放此片",
										Toast.LENGTH_SHORT).show();

								String pkgName = Utils.getSourcePackage(videoInfo.get3rdSrc());

								// 显示下载框
								if (null == pkgName || pkgName.length() == 0)
									return;

								AppInstallDialog appDialog = new AppInstallDialog(
										context, videoInfo.get3rdSrc());
								appDialog.show();
							}

							Log.d("Debug", "ret = " + ret);
						} else if (tvMoreVideoInfo.getLinkType().equals("4")) {
							Intent subjectIntent = new Intent(context,
									TVMoreSubjectActivity.class);
							subjectIntent.putExtra("subjectName",
									videoInfo.getFullName());
							subjectIntent.putExtra("subjectId",
									videoInfo.getMediaStrID());
							context.startActivity(subjectIntent);
						}
					}
				}
			}
		};
	}

	/**
	 * contentViewList keeps a card's row views in order. Row i sits at child index i+2 of the
	 * card, so bindCard can rebind or hide rows by position.
	 */
	class ChannelCardHolder {
		TextView titleView;
		LinearLayout listContainer;
		TextView actionButton;
		ArrayList<View> contentViewList;
	}

	/**
	 * Reads the cache file and falls back to the bundled asset. Parsing happens on this thread,
	 * and the result is adopted on the UI thread only while homeData is still null, so network
	 * data is never overwritten by older cached data.
	 */
	private class CachedHomeLoadTask implements Runnable {
		@Override
		public void run() {
			JSONObject cached = StorageUtil.readJsonFile(activity,
					homeCacheName);
			if (null == cached) {
				cached = StorageUtil.readAssetJson(activity,
						fallbackCacheName);
			}
			Log.d("VideoCategoryPageV3", "VideoCategoryPageV3 Load Parse Done "
					+ cached.toString());
			final HomeData data = HomeData.parse(cached);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (data != null) {
						if (homeData == null) { // 以解析到新数据为准，不覆盖数据
							homeData = data;
							bindHomeData(homeData, false);
						}
					}
				}
			});
		}
	}

	/**
	 * Sleeps one second, then loads and parses the home JSON. A failed parse is only logged and
	 * leaves the cache file as it was.
	 */
	private class HomeDataLoadTask implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			final JSONObject cached = HomeDataSource
					.loadHomeData(activity);

			final HomeData data = HomeData.parse(cached);
			if (data != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Binds with isNetworkLoaded true, so the banner is not rebuilt yet. The
						// preload below runs first and then posts buildBannerList. Both runnables
						// are posted from this thread in that order.
						homeData = data;
						bindHomeData(homeData, true);
					}
				});

				DisplayImageOptions.Builder dio = new DisplayImageOptions.Builder()
						.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true);
				final DisplayImageOptions options = dio.build();

				if (data.banners.size() > 0) {
					for (BannerItem item : data.banners) {
						// Loads each banner image synchronously on this background thread so
						// memory and disk caches are filled before the pager shows them.
						ImageLoader.getInstance().loadImageSync(item.picUrl, options);
					}

					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							buildBannerList();
						}
					});
				}

				// Saves the raw response for the next start, where CachedHomeLoadTask reads it.
				StorageUtil.writeTextFile(activity, homeCacheName,
						cached.toString());
			} else {
				Log.w("VideoCategoryPageV2", "No data, load home data fail");
			}
		}
	}

	private static class HomeData {

		int contentHash;
		String rawJson;
		String searchTips;
		String searchKey;
		List<BannerItem> banners;
		List<VideoChannel> channels;
		JSONArray channelArray;
		List<VideoTodayRecommend> programs;
		List<ScreenShotShowData> screenShots;

		/**
		 * Returns null only for a null input. Otherwise every list is non-null and stays empty for
		 * a missing section, entries that are not JSON objects are skipped, and channelArray stays
		 * null without a "channel" array. contentHash is the String hashCode of the serialized
		 * JSON.
		 */
		public static HomeData parse(JSONObject cached) {
			if (cached == null)
				return null;

			JSONArray arr = null;
			HomeData ret = new HomeData();

			ret.banners = new ArrayList<BannerItem>();
			ret.channels = new ArrayList<VideoChannel>();
			ret.programs = new ArrayList<VideoTodayRecommend>();
			ret.screenShots = new ArrayList<ScreenShotShowData>();
			ret.contentHash = cached.toString().hashCode();
			ret.rawJson = cached.toString();

			// 解析Banner数据
			JSONArray bannerArr = cached.optJSONArray("banner");
			if (bannerArr != null) {
				arr = bannerArr;
				int count = arr.length();
				for (int i = 0; i < count; ++i) {
					JSONObject json = arr.optJSONObject(i);
					if (json != null) {
						BannerItem banner = BannerItem.parseStandard(json);
						ret.banners.add(banner);
					}
				}
			}

			// 解析CHANNEL列表
			JSONArray channelArr = cached.optJSONArray("channel");
			if (channelArr != null) {
				ret.channelArray = channelArr;
				arr = channelArr;
				int count = arr.length();
				for (int index = 0; index < count; ++index) {
					JSONObject json = arr.optJSONObject(index);
					if (json != null) {
						VideoChannel channel = VideoChannel.valueOf(json);
						ret.channels.add(channel);
					}
				}
			}

			// 解析搜索提示词
			JSONObject searchHint = cached.optJSONObject("searchkeys");
			if (null != searchHint) {
				// optString returns an empty string for a missing key, which updateSearchHint then
				// ignores.
				ret.searchTips = searchHint.optString("tips");
				ret.searchKey = searchHint.optString("key");
			}

			/** 解析节目单内容 */
			JSONObject program = cached.optJSONObject("program");
			if (program != null) {
				JSONArray array = program.optJSONArray("content");
				if (array != null) {
					int length = array.length();
					JSONObject item;
					for (int index = 0; index < length; index++) {
						item = array.optJSONObject(index);
						if (item != null) {
							VideoTodayRecommend recommend = VideoTodayRecommend
									.parse(item);
							ret.programs.add(recommend);
						}
					}
				}
			}

			// 解析截图列表
			JSONObject screenhots = cached.optJSONObject("photo");
			if (null != screenhots) {
				JSONArray items = screenhots.optJSONArray("docs");
				if (null != items) {
					int itemCount = items.length();
					for (int index = 0; index < itemCount; ++index) {
						JSONObject json = items.optJSONObject(index);
						if (json != null) {
							ScreenShotShowData sh = ScreenShotShowData
									.valueOf(json);
							ret.screenShots.add(sh);
						}
					}
				}
			}

			return ret;
		}
	}

	/**
	 * Two parsers fill the same shape. Standard home banners have no link and default to type 1.
	 * Shop banners always use TYPE_MIOT_OFFICAL with id 0.
	 */
	private static class BannerItem {
		public static final int TYPE_SHOW_LIST = 2;
		public static final int TYPE_MIOT_OFFICAL = 100;

		public long id;
		/** 图片资源URL */
		public String picUrl;
		// 专题名
		public String name;
		// banner 点击后的类型
		public int type;
		// 关联的链接URL
		public String linkUrl;

		public static BannerItem parseStandard(JSONObject json) {
			BannerItem data = new BannerItem();
			data.id = json.optLong("id", -1);
			data.picUrl = json.optString("poster", null);
			data.name = json.optString("name", "");

			// The default type 1 matches no case in the banner click switch, so such a banner only
			// reports its click.
			data.type = json.optInt("type", 1);
			data.linkUrl = null;
			return data;
		}

		public static BannerItem parseMiot(JSONObject banner) {
			BannerItem data = new BannerItem();
			data.id = 0;
			data.picUrl = banner.optString("pic_url", null);
			data.name = banner.optString("name", "");
			data.type = TYPE_MIOT_OFFICAL;
			data.linkUrl = banner.optString("link_url", null);
			return data;
		}
	}

	/**
	 * A new helper, with freshly built image options, is made on every render call. It keeps no
	 * per-card state, because everything per card lives in the ChannelCardHolder on the card's
	 * tag.
	 */
	private class ChannelCardHelper {
		private DisplayImageOptions imageOptions;

		public ChannelCardHelper() {
			DisplayImageOptions.Builder optBuilder = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT);

			optBuilder
					.showImageForEmptyUri(R.drawable.video_cover_loading)
					.showImageOnLoading(R.drawable.video_cover_loading)
					.showImageOnFail(R.drawable.video_cover_loading)
					.displayer(
							new FadeInBitmapDisplayer(400, true, true, true))
					.cacheInMemory(true).cacheOnDisk(true);

			imageOptions = optBuilder.build();
		}

		public View createCard(Context context, VideoChannel channelData,
				ViewGroup parent) {
			ChannelCardHolder holder = new ChannelCardHolder();
			holder.contentViewList = new ArrayList<View>();

			ViewGroup cardView = (ViewGroup) LayoutInflater.from(context)
					.inflate(R.layout.video_home_page_channel_item, null);
			holder.titleView = (TextView) cardView
					.findViewById(R.id.title_textview);
			// A null or empty showName falls back to "热播" plus the channel name.
			if (channelData.showName == null || channelData.showName.isEmpty()) {

				holder.titleView.setText("热播" + channelData.name);
			} else {
				holder.titleView.setText(channelData.showName);
			}

			holder.listContainer = (LinearLayout) cardView
					.findViewById(R.id.milist_view);
			VideoRowAdapter rowAdapter = new VideoRowAdapter(context,
					channelData.mediaList);
			for (int i = 0; i < rowAdapter.getCount(); ++i) {
				View childView = rowAdapter.getView(i, null, null);
				// Rows are inserted after the card layout's first two children, in order, giving
				// indexes i+2.
				cardView.addView(childView, i + 2, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				holder.contentViewList.add(childView);
			}
			Log.d("Debug",
					"contentViewList " + holder.contentViewList.size());
			new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// The rows are added straight to the card, and listContainer stays hidden.
			holder.listContainer.setVisibility(View.GONE);

			holder.actionButton = (Button) cardView.findViewById(R.id.button);
			holder.actionButton
					.setText(String.format("进入%s频道", channelData.name));
			// The button's tag is the channel that channelClickListener opens. The card's own
			// click forwards to the button through the holder.
			holder.actionButton.setTag(channelData);
			holder.actionButton.setOnClickListener(channelClickListener);
			cardView.setOnClickListener(moreClickListener);
			cardView.setTag(holder);
			return cardView;
		}

		public void bindCard(Context context, View convertView,
				VideoChannel channel) {
			ChannelCardHolder holder = (ChannelCardHolder) convertView.getTag();
			if (channel.showName == null || channel.showName.isEmpty()) {
				holder.titleView.setText("热播" + channel.name);
			} else {
				holder.titleView.setText(channel.showName);
			}

			VideoRowAdapter rowAdapter = new VideoRowAdapter(context,
					channel.mediaList);
			// Existing row views are rebound, missing ones are added after them, and leftover
			// ones are hidden.
			for (int i = 0; i < rowAdapter.getCount(); ++i) {
				// Example: a card with 3 rows rebound to a channel of 4 videos has 2 rows. Rows 0
				// and 1 are rebound and shown, and the loop below hides row 2.
				if (i < holder.contentViewList.size()) {
					View childView = rowAdapter.getView(i,
							holder.contentViewList.get(i), null);
					childView.setVisibility(View.VISIBLE);
				} else {
					View childView = rowAdapter.getView(i, null, null);
					((ViewGroup) convertView).addView(childView, i + 2,
							new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
					holder.contentViewList.add(childView);
				}
			}
			for (int i = rowAdapter.getCount(); i < holder.contentViewList.size(); ++i) {
				holder.contentViewList.get(i).setVisibility(View.GONE);
			}
			new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Cleared and hidden on every rebind, so the container never holds content from a
			// previous channel.
			holder.listContainer.setVisibility(View.GONE);
			holder.listContainer.removeAllViews();
			holder.actionButton.setText(String.format("进入%s频道", channel.name));
			// Updating the tag is enough for both click paths: moreClickListener reads the holder
			// and forwards to this button.
			holder.actionButton.setTag(channel);
		}

		/**
		 * Expects a VideoSpecial as the clicked view's tag and passes its id as a String
		 * "topicid".
		 */
		View.OnClickListener topicClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoSpecial topicEntity = (VideoSpecial) v.getTag();
				Intent intent = new Intent(activity,
						VideoListActivity.class);
				intent.putExtra("topicid", String.valueOf(topicEntity.getID()));
				intent.putExtra("topicname", topicEntity.getName());
				activity.startActivity(intent);

				AssistantStatisticManagerV2.getInstance(
						activity.getBaseContext()).reportLabel("HomeMiList",
						topicEntity.getName());
			}
		};

		View.OnClickListener channelClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoChannel channel = (VideoChannel) v.getTag();
				// Matches the name set by ThirdPartyChannelTask. Any other channel opens the
				// category list with the same extras as shortcuts 4 to 6.
				if (channel.name.equals("第三方视频")) {
					// 埋总点
					AssistantStatisticManagerV2.getInstance(
							activity.getBaseContext()).reportClick("home_3rd");

					Intent intent = new Intent(activity, TVMoreActivity.class);
                    intent.putExtra("title", channel.name);
					activity.startActivity(intent);

				} else {
					Intent intent = new Intent(activity,
							VideoCategoryListActivity.class);
					intent.putExtra("category_id", channel.id);
					intent.putExtra("category_name", channel.name);
					intent.putExtra("category_from", 2);
					intent.putExtra("category_filter", channel.fg);
					intent.putExtra("category_filter_extra", channel.fgc);
					activity.startActivity(intent);

					AssistantStatisticManagerV2
							.getInstance(activity.getBaseContext())
							.reportLabel("VideoHomeCategory", channel.name);
				}
			}
		};
		View.OnClickListener moreClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The card's tag is its ChannelCardHolder, so a click anywhere on the card behaves
				// like a click on its action button.
				ChannelCardHolder holder = (ChannelCardHolder) v.getTag();
				channelClickListener.onClick(holder.actionButton);
			}
		};
	}

	/**
	 * The holder is stored under the R.id.video_home_today_title tag key, because the plain tag is
	 * overwritten with the bound VideoTodayRecommend on every bind, and the click listener reads
	 * it from there.
	 */
	private class TodayRecommendAdapter extends
			ItemListAdapter<VideoTodayRecommend> {

		public TodayRecommendAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			TodayViewHolder holder = null;
			if (view == null) {
				holder = new TodayViewHolder();
				view = View.inflate(getContext(), R.layout.video_home_page_today_item,
						null);
				holder.posterView = (ImageView) view
						.findViewById(R.id.video_home_today_poster);
				holder.playButton = (ImageView) view
						.findViewById(R.id.video_home_today_play_btn);
				holder.titleView = (TextView) view
						.findViewById(R.id.video_home_today_title);
				holder.descView = (TextView) view
						.findViewById(R.id.video_home_today_desc);
				holder.countView = (TextView) view
						.findViewById(R.id.video_home_today_milist_count);
				holder.divider = view
						.findViewById(R.id.video_home_today_seperate_line);
				view.setOnClickListener(new TodayItemClickListener());
				holder.playButton.setOnClickListener(new TodayItemClickListener());
				view.setTag(R.id.video_home_today_title, holder);
			} else {
				holder = (TodayViewHolder) view.getTag(R.id.video_home_today_title);
			}
			VideoTodayRecommend recommend = getItem(position);
			holder.titleView.setText(recommend.name);
			holder.descView.setText(recommend.desc);
			view.setTag(recommend);
			holder.playButton.setTag(recommend);
			// Type 1 shows only the play button. Other types show the subject count; a null
			// special or subject array throws, and the catch hides both.
			if (recommend.type == 1) {
				holder.countView.setVisibility(View.GONE);
				holder.playButton.setVisibility(View.VISIBLE);
			} else {
				try {
					// 防空
					int count = recommend.special.getSubjectArray().length;
					holder.countView.setText(String.format("共%d部视频", count));
					holder.countView.setVisibility(View.VISIBLE);
					holder.playButton.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
					holder.countView.setVisibility(View.GONE);
					holder.playButton.setVisibility(View.GONE);
				}
			}
			// 最后一条不显示底部分隔线
			if (position == getCount() - 1) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			ImageLoader.getInstance().displayImage(recommend.poster, holder.posterView,
					coverOptions);
			return view;
		}

		class TodayViewHolder {
			public ImageView posterView;
			public ImageView playButton;
			public TextView titleView;
			public TextView descView;
			public TextView countView;
			public View divider;
		}

		private class TodayItemClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				// The play button and the row root both carry the bound recommendation as their
				// plain tag.
				VideoTodayRecommend recommend = (VideoTodayRecommend) v.getTag();
				// A play-button click with a videoInfo does nothing and reports nothing. Every
				// other click is reported, and only type 2 with a special opens the topic list.
				if (v.getId() == R.id.video_home_today_play_btn
						&& recommend.videoInfo != null) {
				} else {
					if (recommend.type == 1) {

					} else if (recommend.type == 2) {
						VideoSpecial subject = recommend.special;
						if (subject != null) {
							Intent topicIntent = new Intent(TodayRecommendAdapter.this.getContext2(),
									VideoListActivity.class);
							topicIntent.putExtra("topicid",
									String.valueOf(subject.getID()));
							topicIntent.putExtra("topicname", subject.getName());
							TodayRecommendAdapter.this.getContext2().startActivity(topicIntent);
						}
					}
					AssistantStatisticManagerV2
							.getInstance(TodayRecommendAdapter.this.getContext2())
							.reportLabel("TodayRecommend", recommend.name);
				}
			}
		}

	}
}
