/*
 * Holds app-wide feature settings fetched from a remote config service and hands them out through
 * getters. One lazily created instance, built on the application context, keeps every value in
 * fields. refreshConfig resets the search flags to defaults, fetches the config asynchronously,
 * then walks the returned "data" array of id/value entries and updates the fields whose id it
 * recognises. Whether parsing succeeds or fails, it then sends a local broadcast so listeners can
 * re-read the getters, which return defaults until a refresh callback has run.
 */
package com.xiaomi.mitv.assistantcommon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.request.AbstractFetcher;
import com.xiaomi.mitv.request.Callback;
import com.xiaomi.mitv.request.CachedRequestExecutor;
import com.xiaomi.mitv.request.HttpRequest;
import com.xiaomi.mitv.request.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {
	private static AppConfig instance = null;
	private Context context;

	private SharedPreferences prefs;
	private boolean dbSearchOn;
	private boolean sfSearchOn;
	private boolean preferSfSearch;

	private boolean searchAllSrc;
	private boolean showInDetail;
	private String searchSrc;
	public int bannerCount;
	/**
	 * Indexes chosen for the banners, filled by the "mishop_banner" entry; it stays null until a
	 * config containing that entry has been parsed.
	 */
	public ArrayList<Integer> bannerOrder;
	private String wechatAdvLink;

	/**
	 * Maps a third-party name to its configured index; read through getThirdPartyIndex, which
	 * gives -1 for names not present.
	 */
	private HashMap<String, Integer> thirdPartyIndexes;
	private ArrayList<String> excludedApps;

	/**
	 * Keeps the application context rather than the caller's, so the process-wide singleton does
	 * not hold on to an activity.
	 */
	private AppConfig(Context context) {
		searchAllSrc = false;
		showInDetail = false;
		wechatAdvLink = "http://adv.example/wechat";
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("AppSettings",
				this.context.MODE_PRIVATE);
		thirdPartyIndexes = new HashMap<String, Integer>();
		excludedApps= new ArrayList<String>();
	}

	/**
	 * Only the context passed on the first call is used; later calls return the same instance
	 * whatever context they pass.
	 */
	public static synchronized AppConfig getInstance(Context context) {
		if (instance == null) {
			instance = new AppConfig(context);
		}
		return instance;
	}

	public final static void fetchConfig(Context context,
			Callback<Response<String>> callback) {
		AbstractFetcher<String> fetcher = buildConfigRequest(context);
		fetcher.fetchAsync(callback);
	}

	/**
	 * Builds a request for the config path on the config host, run through a cached executor that
	 * retries up to 3 times and yields the body as a string.
	 */
	private final static AbstractFetcher<String> buildConfigRequest(
			Context context) {
		String url = "/config";
		HttpRequest request = new HttpRequest.Builder(
				"config.service.example", url).build();
		CachedRequestExecutor executor = new CachedRequestExecutor(context,
				request);
		return executor.setRetryCount(3).requestString();
	}

	/**
	 * The three search flags are reset before the request goes out, so until the callback runs, db
	 * search and sf search read as off and sf is preferred.
	 */
	public void refreshConfig() {
		dbSearchOn = false;
		sfSearchOn = false;
		preferSfSearch = true;
		// 默认是这样滴

		fetchConfig(context, new Callback<Response<String>>() {

			@Override
			public void onResult(Response<String> response) {
				// Any parse failure outside the app_search branch jumps to the outer catch and
				// skips the remaining entries, but entries already handled keep their new values.
				try {
					JSONObject jsonData = new JSONObject(response.getData());
					JSONArray items = jsonData.getJSONArray("data");
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.getJSONObject(i);
						String id = item.getString("id");
						String value = item.getString("value");

						// app_search has its own try, so a malformed value here leaves the other
						// ids unaffected.
						if (id.equals("app_search")) {
							try {
								JSONObject searchJson = new JSONObject(value);
								int dbRank = searchJson.optInt("db", 0);
								int sfRank = searchJson.optInt("sf", 0);

								// Ranking example: db=2, sf=1 turns both on and prefers sf because
								// 1 < 2; db=1, sf=0 prefers db; db=0, sf=3 keeps the default
								// preference for sf.
								if (dbRank > 0) {
									dbSearchOn = true;
									preferSfSearch = false;
									
								} else {
									dbSearchOn = false;
								}

								if (sfRank > 0) {
									sfSearchOn = true;
									if (dbRank > 0 && sfRank < dbRank) {
										preferSfSearch = true;
									}
								} else {
									sfSearchOn = false;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						if(id.equals("mishop_banner")){
							JSONObject tempJson = new JSONObject(value);
							bannerOrder = new ArrayList<Integer>();
							bannerCount = tempJson.optInt("count",0);
							JSONArray tempArray = tempJson.optJSONArray("order");
							// Example: count=3 with order [2,0,1,4] gives [2,0,1]; count=3 with no
							// order, or fewer than 3 entries, gives [0,1,2]; count=0 leaves the
							// list empty.
							if(bannerCount > 0){
								if(tempArray != null && bannerCount <= tempArray.length()){
									for (int j = 0; j < tempArray.length() && j < bannerCount; j++){
										bannerOrder.add((Integer)tempArray.getInt(j));
									}
								}else{
									for (int j = 0; j < bannerCount; j++){
										bannerOrder.add((Integer)j);
									}
								}
							}
						}
						// Any non-zero canSearch or showInDetail counts as true.
						if (id.equals("search_allsrc")) {
							JSONObject tempJson = new JSONObject(value);
							int canSearch = tempJson.optInt("canSearch", 0);
							if(canSearch == 0){
								searchAllSrc = false;
							}else{
								searchAllSrc = true;
							}
							int temp = tempJson.optInt("showInDetail", 0);
							if(temp == 0){
								showInDetail = false;
							}else{
								showInDetail = true;
							}
							searchSrc = tempJson.optString("searchSrc");
							
							Log.d("AppSettings", "allsrc = " + canSearch +";Search allSrc = " + searchAllSrc);
						}
						// The map is cleared first, so names missing from the new list are
						// dropped; each element's string form is parsed as an object, and entries
						// with an empty name are skipped.
						if(id.equals("video_thirdparty")){
							JSONArray tempJsons = new JSONArray(value);
							thirdPartyIndexes.clear();
							if (tempJsons.length() > 0){
								for(int k=0;k<tempJsons.length();k++){
									String temp = tempJsons.getString(k);
									JSONObject tempJson = new JSONObject(temp);
									String name = tempJson.optString("name");
									int index = tempJson.optInt("index");
									if(name != null && name.length() > 0){
										thirdPartyIndexes.put(name, index);
									}
								}
							}
						}
						// Replaces the whole exclusion list with the strings in the new array.
						if(id.equals("app_exc")){
							JSONArray tempJsons = new JSONArray(value);
							excludedApps.clear();
							if(tempJsons.length() > 0){
								for(int k=0;k<tempJsons.length();k++){
									String temp = tempJsons.getString(k);
									excludedApps.add(temp );
								}
								
							}
						}
						
						// An empty or missing adv_link keeps the previous link, initially the
						// built-in default.
						if(id.equals("wechat_adv_link")){
							JSONObject tempJson = new JSONObject(value);
							String adv_link = tempJson.optString("adv_link");
							if(adv_link != null && adv_link.length() > 0){
								wechatAdvLink = adv_link;
							}
						}

					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Sent after the try/catch, so it goes out even when parsing failed.
				LocalBroadcastManager.getInstance(context).a(
						new Intent("com.xiaomi.mitv.phone.tvassistant.action.SYS_CONFIG_CHANGE"));

			}
		});
	}

	public boolean isDbSearchOn() {
		return dbSearchOn;
	}

	/**
	 * While the session's input channel is between 1 and 28 inclusive, sf search reports off
	 * whatever the config says.
	 */
	public boolean isSfSearchOn() {
		
		int inputChannel = AssistantDelegate.getInstance(context).getUdtSession().getInputChannel();
		if(inputChannel > 0 && inputChannel < 29 ){
			return false;
		}
		return sfSearchOn;
	}

	public boolean isPreferSfSearch() {
		return preferSfSearch;
	}
	
	/**
	 * True only when the config allows it and at least one of db or sf search is on;
	 * isShowInDetail follows the same rule.
	 */
	public boolean isSearchAllSrc() {
		if(searchAllSrc){
			return true && (dbSearchOn || sfSearchOn);
		}
		return false;
	}
	
	public boolean isShowInDetail() {
		if(showInDetail){
			return true && (dbSearchOn || sfSearchOn);
		}
		return false;
	}
	
	public String getSearchSrc() {
		return searchSrc;
	}
	
	public String getWechatAdvLink() {
		return wechatAdvLink;
	}

	/**
	 * Returns -1 for a null or empty name and for any name missing from the map.
	 */
	public int getThirdPartyIndex(String name){
		if(name == null ||name.length() == 0 )
			return -1;
		if(thirdPartyIndexes.containsKey(name)){
			Log.d("AppSettings","containsKey = " + name);
			return thirdPartyIndexes.get(name);
		}
		return -1;
	}

	/**
	 * Returns the same list object that refreshConfig clears and refills, not a snapshot.
	 */
	public ArrayList<String> getExcludedApps() {
		return excludedApps;
	}
	
}
