/*
 * Asks a connected TV over a UDT client which activity is on top. When it is a known player, it
 * fetches the playing media id, finds its detail in a three-entry cache or through a
 * VideoInfoManager request, downloads the poster, and hands masked bitmaps to a PosterCallback.
 * Control runs requestBitmap → queryTopActivity → requestPlayingVideoInfo → cache or
 * requestVideoInfo → handleMediaDetail → BitmapLoadTask, and the failure paths end in
 * deliverResult with null bitmaps. After start registers listeners, push events from the TV arrive
 * through OnPosterChanged, onBulletStatusChanged and OnTVStatusChanged, and stop removes them.
 * Outstanding UDT invocations and API tasks are tracked in PendingRequests so each new request can
 * cancel the earlier ones.
 */
package com.xiaomi.mitv.phone.remotecontroller.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.evlerio.quasanix.common.Logger;
import app.media.MediaDetail;
import app.tvauth.TvAuthManager;

import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientListener.OnBulletStatusChangeListener;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientListener.OnPosterChangeListener;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager.MethodInvoker;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;
import com.xiaomi.mitv.phone.tvassistant.net.NetResponse.ResponseStatus;
import com.xiaomi.mitv.socialtv.common.net.media.VideoInfoManager;
import com.xiaomi.mitv.socialtv.common.net.media.VideoInfoManager.ApiRequestTask;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.OnlineMediaInfo;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.RunningActivityInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import miui.util.ImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RCPosterManager implements OnPosterChangeListener, OnBulletStatusChangeListener {
	private static final String TAG = "RCPosterManager";
	/**
	 * Shared by makeMask and makeFolderBackground; each call binds it to a target bitmap, draws,
	 * then unbinds it with setBitmap(null).
	 */
	private static final Canvas canvas = new Canvas();
	private final int screenWidth;
	private final int screenHeight;

	/**
	 * Static, so the most recent non-null TV status outlives any single manager instance and is
	 * replayed to the callback by start.
	 */
	private static JSONObject lastTvStatus = null;
	private boolean bulletEnabled = false;
	/**
	 * Cleared only when BitmapLoadTask delivers both bitmaps; deliverResult and a failed download
	 * set it back, and OnPosterChanged reads it when playback stops.
	 */
	private boolean posterMissing = true;

	private PendingRequests pending;

	private MediaDetail mediaDetailInfo;
	/**
	 * Set to -10000 by deliverResult, the same value OnPosterChanged uses when no mediaId is
	 * given; compared with incoming ids so a repeated id is not looked up again.
	 */
	private long currentMediaId;

	private Handler handler = null;

	private int maskColor;

	private PosterCallback callback;
	private MilinkActivity activity;

	/**
	 * When false, handleMediaDetail passes the detail to the callback without downloading a
	 * poster, and requestBitmap skips the bullet status query.
	 */
	private boolean fetchBitmap = true;

	/**
	 * Holds at most one entry, because OnPosterChanged pops before each push; nothing in this
	 * class reads it.
	 */
	private Stack<Long> mediaHistory;
	private PosterCache cache;
	private boolean listenersRegistered = false;

	private BitmapLoadTask posterTask;

	public interface PosterCallback {
		public void onPosterResult(Bitmap[] bitmaps, MediaDetail mediaInfo, boolean showDetails);
		public void onTvStatus(JSONObject status);
	}

	public RCPosterManager(MilinkActivity act) {
		activity = act;

		// The cache keeps details for the three most recently inserted media ids.
		int BACKSTACK_SIZE = 3;
		cache = new PosterCache(BACKSTACK_SIZE);

		mediaHistory = new Stack<Long>();
		pending = new PendingRequests();
		
		// Screen size in pixels sets the scaled poster size, and the thumbnail takes one third of
		// each dimension.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		Logger.debug(TAG, "height: " + screenHeight + ", width: " + screenWidth);
		
		Resources res = activity.getResources();
		maskColor = res.getColor(R.color.black_60_percent);
		
		// Created on the constructing thread, so the replay posted by start runs on that thread's
		// looper.
		handler = new Handler();
	}

	/**
	 * Downloads the poster on a pool thread and builds three bitmaps; onPostExecute masks them and
	 * reports two of them to the callback.
	 */
	private class BitmapLoadTask extends AsyncTask<String, Void, Bitmap[]> {

		@Override
		protected Bitmap[] doInBackground(String... params) {
			Logger.debug(TAG, "doInBackground");
			Bitmap bitmap = null;
			InputStream in = null;
			// With no URL, bitmap stays null and the result is null, which onPostExecute reports
			// as a missing poster.
			if(params != null && params.length > 0 && !TextUtils.isEmpty(params[0])) {
				try {
					in = new URL(params[0]).openStream();
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					Logger.error(TAG, "get bitmap error");
				}finally{
					if(in != null){
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			Logger.debug(TAG, "bitmap :"+bitmap);
			Bitmap[] result = null;
			if(bitmap != null) {
				// Scaling ignores the aspect ratio, so the poster is stretched to the full screen.
				// Example: on a 1080x1920 screen the thumbnail and the blank background are each
				// 360x640.
				Bitmap posterInput = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, false);
				int collectionWidth = (int)(screenWidth * 0.33333334F);
				int collectionHeight = (int)(screenHeight * 0.33333334F);
				Bitmap collectionThumbnail = Bitmap.createScaledBitmap(posterInput, collectionWidth, collectionHeight, false);
				// Empty ARGB_8888 target that makeFolderBackground fills with the blurred
				// thumbnail.
				Bitmap collectionBackground = Bitmap.createBitmap(collectionWidth, collectionHeight, Bitmap.Config.ARGB_8888);
				result = new Bitmap[] {posterInput, collectionThumbnail, collectionBackground};
			}

			return result;
		}

		@Override
		protected void onPostExecute(Bitmap[] result) {
			Logger.debug(TAG, "result :" + result);
			// Slot 0 holds the masked full-screen poster and slot 1 the blurred, masked
			// background; the thumbnail itself is not passed on.
			Bitmap[] arrayOfBitmap = new Bitmap[2];	
			if(result != null) {
				if(result.length > 0 && result[0] != null) {
					makeMask(result[0], maskColor);
					arrayOfBitmap[0] = result[0];
				}
				if(result.length > 2 && result[1] != null && result[2] != null) {
					makeFolderBackground(activity.getBaseContext(), result[1] , result[2], 35, maskColor );
					arrayOfBitmap[1] = result[2];
				}
			}


			// The callback gets either both bitmaps or null, never a half-filled array;
			// showDetails is always true here, while deliverResult passes bulletEnabled.
			if(!(arrayOfBitmap[0] != null && arrayOfBitmap[1] != null)) {
				arrayOfBitmap = null;
				posterMissing = true;
			} else {
				posterMissing = false;
			}
			if (callback != null) {
				callback.onPosterResult(arrayOfBitmap, mediaDetailInfo, true);
			} else {
				Logger.debug(TAG, "callback is null");
			}			
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	private enum PosterStatus {
		TOP_FAILED, TOP_INVALID, MEDIAID_INVALID, MEDIAID_FAILED, MEDIAINFO_FAILED, MEDIAINFO_INVALID, POSTERURL_INVALID, UNKNOWN
	}

	/**
	 * Fetches media detail by id. A successful response with media info goes to handleMediaDetail;
	 * every other outcome reports a fallback detail built only from the id and name.
	 */
	private void requestVideoInfo(final long mediaId, final String mediaName) {
		Logger.debug(TAG, "getVideoInfo callled");
		if (activity == null) {
			Logger.debug(TAG, "activity is null");
			return;
		}
		VideoInfoManager videoInfoManager = VideoInfoManager.create(activity, activity.getIdentity());
		ApiRequestTask task = videoInfoManager.fetchMediaDetailSimple(String.valueOf(mediaId), 1, new VideoInfoManager.ResultListener(){

			@Override
			public void onResponse(ResponseStatus type, JSONObject response) {
				Logger.debug(TAG, "onComplete,status type :" + type.name() + ",response :" + response);
				if (ResponseStatus.OK.equals(type)) {
					MediaDetail mediaDetail = MediaDetail.fromJson(response);
					if(mediaDetail == null || mediaDetail.getMediaInfo() == null) {
						deliverResult(PosterStatus.MEDIAINFO_FAILED, buildMediaInfo(mediaId, mediaName));
					} else {
						handleMediaDetail(mediaDetail, mediaId);
					}

				} else {
					Logger.error(TAG, "getMediaDetail failed");
					deliverResult(PosterStatus.MEDIAINFO_FAILED, buildMediaInfo(mediaId, mediaName));
				}
			}

			@Override
			public void onCancel(JSONObject response) {
				Logger.error(TAG, "onCancel:getMediaDetail failed");
				deliverResult(PosterStatus.MEDIAINFO_INVALID, buildMediaInfo(mediaId, mediaName));

			}
		});
		// Tracked so cancelPending can cancel this request when a newer one starts.
		pending.addTask(task);
	}

	/**
	 * Only these two class names count as playback; any other top activity ends the chain with
	 * TOP_INVALID.
	 */
	private boolean isPlayerActivity(RunningActivityInfo topActivity) {
		return topActivity != null && topActivity.getClassName() != null && 
				("com.evlerio.duokantv.PlayerActivity".equals(topActivity.getClassName()) || 
						"com.xiaomi.mitv.player.PlayerActivity".equals(topActivity.getClassName()));
	}

	// Blurs the bitmap into out and covers it with the mask color.
	private static boolean makeFolderBackground(Context context, final Bitmap bitmap, final Bitmap out, final int blur, final int maskColor) {
		// The source is drawn unscaled at the origin of a scratch bitmap the size of out, so any
		// part larger than out is clipped; fastBlur then writes the blurred scratch into out
		// before the mask color is painted over it.
		Logger.debug("RCPosterManager", " makeFolderBackground with four param called");
		canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));  
		int saveCode = canvas.save();
		Bitmap sp = Bitmap.createBitmap(out.getWidth(), out.getHeight(), out.getConfig());
		// out is cleared to black before fastBlur writes into it.
		out.eraseColor(Color.BLACK);
		canvas.setBitmap(sp);
		canvas.drawBitmap(bitmap, 0, 0, null);
		ImageUtils.fastBlur(context, sp, out, blur);
		canvas.setBitmap(out);
		canvas.drawColor(maskColor);
		canvas.setBitmap(null);
		canvas.restoreToCount(saveCode);
		return true;
	}

	/**
	 * Fills the whole bitmap with bgcolor using drawColor's default source-over mode, so a
	 * translucent color darkens the image in place.
	 */
	private static boolean makeMask(final Bitmap bitmap, final int bgcolor) {
		Logger.debug("RCPosterManager", "makeMask");
		canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));  
		int saveCode = canvas.save();
		canvas.setBitmap(bitmap);
		canvas.drawColor(bgcolor);
		canvas.setBitmap(null);
		canvas.restoreToCount(saveCode);
		return true;
	}

	/**
	 * A failure reported with no media detail, used where no id or name is known.
	 */
	private void notifyStatus(PosterStatus status) {
		deliverResult(status, null);
	}

	/**
	 * Each failure path ends here: the callback gets null bitmaps, and the current media state is
	 * reset so the next id always counts as new.
	 */
	private void deliverResult(PosterStatus status, MediaDetail info) {
		if (callback != null) {
			Logger.debug(TAG, "info :" + info);
			callback.onPosterResult(null, info, bulletEnabled);
		}
		mediaDetailInfo = null;
		currentMediaId = -10000;
		posterMissing = true;
	}

	/**
	 * Reads bullet status from the TV. Only a "data" field that trims to "1" enables it; a missing
	 * field, a JSON error or a null payload leaves it false. A failed call retries once when retry
	 * is true, then sets it false.
	 */
	private void requestBulletStatus(boolean retry) {
		Logger.debug(TAG, "requestBulletStatus called");
		if (activity != null && activity.getUdtClientManager() == null) {
			Logger.debug(TAG, "requestBulletStatus udt in null");
			return;
		}
		MethodInvoker mi = activity.getUdtClientManager().getMethodInvoker();
		String invoke = mi.getBulletStatus(new UDTCallBack() {
			@Override
			public void onProgressUpdate(int progress, int totalSize) {
			}
			@Override
			public void onSuccess(JSONObject requestData, byte[] response) {
				Logger.debug(TAG, "requestBulletStatus onSuccess :" + requestData);
				boolean status = false;
				if (requestData != null) {
					try {
						String data = requestData.getString("data");
						if (data != null && !data.isEmpty() && data.trim().equals("1")) {
							status = true;
						} else {
							status = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Logger.error(TAG, "get bullet status error" + e.getMessage());
					}
				}
				bulletEnabled = status;
			}
			@Override
			public void onFailed(JSONObject requestData, String errorMessage) {
				Logger.error(TAG, "requestBulletStatus on failed :" + errorMessage + ",object:" + requestData);
				if (retry) {
					requestBulletStatus(false);
				} else {
					bulletEnabled = false;
				}
			}
		}, 10000);
		// Tracked so cancelAll can cancel the invocation by its id.
		pending.addInvokerId(invoke);
	}

	/**
	 * Builds {"data":{"mediainfo":{"mediaid":..,"medianame":..}}} so that MediaDetail.fromJson
	 * yields a detail carrying only the id and name; returns null if building the JSON fails.
	 */
	private MediaDetail buildMediaInfo(long mediaId, String mediaName) {
		JSONObject root = null;
		try {
			JSONObject mediaInfo = new JSONObject();
			mediaInfo.put("mediaid", mediaId);
			mediaInfo.put("medianame", mediaName);
			JSONObject data = new JSONObject();
			data.put("mediainfo", mediaInfo);
			root = new JSONObject();
			root.put("data", data);
			return MediaDetail.fromJson(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Records the detail as current and caches it before the download, so a later event for the
	 * same id skips the network lookup.
	 */
	private void handleMediaDetail(MediaDetail mediaDetail, long mediaId) {
		if(mediaDetail == null) {
			Logger.debug(TAG, "MediaDetailInfo == null : " + (mediaDetail == null));
			return;
		}
		mediaDetailInfo = mediaDetail;
		currentMediaId = mediaId;
		cache.put(mediaId, mediaDetail);

		if(fetchBitmap) {
			String posterUrl = mediaDetail.getMediaInfo().getPosterUrl();
			if(posterUrl != null && !posterUrl.isEmpty()) {
				Logger.debug(TAG, "getBitmap for : " + posterUrl);
				posterTask = new BitmapLoadTask();			
				// Runs on the thread pool rather than the serial default executor, so the download
				// does not queue behind other AsyncTasks.
				posterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, posterUrl);
			} else { 
				Logger.debug(TAG, "poster for mediaid : " + currentMediaId + " is null");
				notifyStatus(PosterStatus.POSTERURL_INVALID);
			}
		} else {
			if(callback != null) {
				callback.onPosterResult(null, mediaDetail, true);
			} else {
				Logger.debug(TAG, "callback is null");
			}
		}
	}

	/**
	 * Null when there is no activity or no UDT client yet; start and stop then skip listener
	 * registration.
	 */
	private MethodInvoker getInvoker() {
		if (activity != null) {
			UDTClientManager udtClient = activity.getUdtClientManager();
			if (udtClient != null) {
				return udtClient.getMethodInvoker();
			}
		}
		return null;
	}

	/**
	 * Second step of the chain: asks the TV for the shared OnlineMediaInfo, retrying once on a
	 * transport failure.
	 */
	private void requestPlayingVideoInfo(final boolean retry) {
		Logger.debug(TAG, "getPlayingVideoInfo callled");
		if (activity == null) {
			Logger.debug(TAG, "activity is null");
			return;
		}
		String invokerId = null;
		UDTClientManager udtClient = activity.getUdtClientManager();
		if (udtClient != null) {
			MethodInvoker invoker = udtClient.getMethodInvoker();
			invokerId = invoker.getShareInfo(new UDTCallBack() {
				@Override
				public void onProgressUpdate(int progress, int totalSize) {
				}
				@Override
				public void onFailed(JSONObject requestData, String errorMessage) {
					Logger.debug(TAG, "getPlayingVideoInfo onFailed,msg :" + errorMessage);
					if (retry) {
						Logger.warn(TAG, "get mediainfo onFailed, retry for one time");
						requestPlayingVideoInfo(false);
					}
					else {
						Logger.warn(TAG, "onFailed,get mediaid failed");
						notifyStatus(PosterStatus.MEDIAID_FAILED);
					}
				}
				@Override
				public void onSuccess(JSONObject requestData, byte[] response) {
					Logger.debug(TAG, "onSuccess,mediaid info data: " + requestData);
					JSONObject mediaid = null;
					if (requestData != null) {
						try {
							// The payload is keyed by the simple class name of OnlineMediaInfo.
							mediaid = requestData.getJSONObject(OnlineMediaInfo.class.getSimpleName());
						} catch (JSONException e) {
							e.printStackTrace();
							Logger.error(TAG, "parse mediaid failed");
							notifyStatus(PosterStatus.MEDIAID_FAILED);
							return;
						}
					}
					// A null parse result is reported as MEDIAID_FAILED.
					OnlineMediaInfo mediaInfo = OnlineMediaInfo.parse(mediaid);
					if (mediaInfo != null) {
						// A negative id gets a detail built only from the id and name instead of a
						// lookup.
						if (mediaInfo.getMediaId() < 0) {
							Logger.debug(TAG, "mediaId < 0");
							deliverResult(PosterStatus.MEDIAID_INVALID, buildMediaInfo(mediaInfo.getMediaId(), mediaInfo.getMediaName()));
						} else {
							// A cache hit skips the network lookup entirely.
							MediaDetail detail = cache.get(mediaInfo.getMediaId());
							if(detail != null) {
								handleMediaDetail(detail, mediaInfo.getMediaId());
							} else {
								requestVideoInfo(mediaInfo.getMediaId(), mediaInfo.getMediaName());
							}
						}
					} else {
						Logger.debug(TAG, "mediaInfo is null");
						notifyStatus(PosterStatus.MEDIAID_FAILED);
					}

				}
			});
			pending.addInvokerId(invokerId);
		} else {
			Logger.debug(TAG, "no udt connect");
		}
	}

	/**
	 * First step of the chain. The caller's callback sees progress and success, and sees failure
	 * only after the retry is used up; the retry goes through queryTopActivity, which passes no
	 * callback.
	 */
	public void requestTopActivity(final boolean retry, final UDTCallBack callback) {
		Logger.debug(TAG, "getTopActivity callled");
		if (activity == null) {
			Logger.debug(TAG, "activity is null");
			return;
		}
		String invokerId = null;
		UDTClientManager udtClient = activity.getUdtClientManager();
		if (udtClient != null) {
			MethodInvoker invoker = udtClient.getMethodInvoker();
			invokerId = invoker.getTopExecutingPackageName(new UDTCallBack() {
				@Override
				public void onProgressUpdate(int progress, int totalSize) {
					if (callback != null) {
						callback.onProgressUpdate(progress, totalSize);
					}
				}

				@Override
				public void onFailed(JSONObject requestData, String errorMessage) {
					Logger.debug(TAG, "getTopActivity onFailed,msg :" + errorMessage);
					if (retry) {
						Logger.debug(TAG, "getTopActivity onFailed,retry one time");
						queryTopActivity(false);
					}
					else {
						Logger.debug(TAG, "onFailed,get top activity info failed");
						notifyStatus(PosterStatus.TOP_FAILED);
						if (callback != null) {
							callback.onFailed(requestData, errorMessage);
						}
					}
				}

				@Override
				public void onSuccess(JSONObject requestData, byte[] response) {
					// The caller's callback runs before parsing, whether or not the top activity
					// is a player.
					if (callback != null) {
						callback.onSuccess(requestData, response);
					}
					Logger.debug(TAG, "onSuccess,top activity: " + requestData);
					RunningActivityInfo topActivityInfo = RunningActivityInfo.parse(requestData);
					if (isPlayerActivity(topActivityInfo)) {
						requestPlayingVideoInfo(true);
					} else {
						Logger.debug(TAG, "top activity is not video ");
						notifyStatus(PosterStatus.TOP_INVALID);
					}
				}

			});
			pending.addInvokerId(invokerId);
		} else {
			Logger.debug(TAG, "udt connect is null");
		}
	}

	/**
	 * Takes effect for the next detail handled and the next requestBitmap call.
	 */
	public void setFetchBitmap(boolean fetch) {
		fetchBitmap = fetch;
	}

	/**
	 * Registers for TV push events, cancels tracked requests, and posts a replay of the last known
	 * TV status, so the callback, if set, gets it after start returns.
	 */
	public void start() {
		MethodInvoker invoker = getInvoker();
		if(invoker != null) {
			invoker.registerPosterChangeListener(this);
			invoker.registerBulletChangeListener(this);
			listenersRegistered = true;
		}
		pending.cancelAll();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (lastTvStatus != null) {
					OnTVStatusChanged(lastTvStatus, 3);
				}
			}
		});
	}

	/**
	 * Unregisters only if start registered; the callback is cleared, so poster results arriving
	 * afterwards are dropped by their null checks.
	 */
	public void stop() {
		MethodInvoker invoker = getInvoker();
		if(listenersRegistered && invoker != null) {
			invoker.unRegisterPosterChangeListener(this);
			invoker.unRegisterBulletChangeListener(this);
			listenersRegistered = false;
		}
		callback = null;
		cancelPending();
	}

	/**
	 * When TV authorization is enabled but not granted, returns without touching the callback or
	 * pending work. Otherwise it replaces the callback, cancels everything in flight and restarts
	 * the chain.
	 */
	public void requestBitmap(PosterCallback cb) {
		Logger.debug(TAG, "requestBitmap called");
		if (TvAuthManager.getInstance().isEnabled()) {
			if (!TvAuthManager.getInstance().isAuthed()) {
				return;
			}
		}

		callback = cb;
		cancelPending();
		queryTopActivity(true);
		if (fetchBitmap) {
			requestBulletStatus(true);
		}
	}
	
	public void clearBulletState() {
		bulletEnabled = false;
	}
	
	public void setMaskColor(int maskColor) {
		this.maskColor = maskColor;
	}

	/**
	 * Push event for playback changes; only from == 0 is handled. A start with a new non-negative
	 * id triggers a detail lookup and a repeated id is ignored. A stop reports TOP_INVALID when a
	 * poster was shown or when bitmaps are not fetched.
	 */
	@Override
	public void OnPosterChanged(int from, JSONObject data) {
		Logger.debug(TAG, "OnPosterChanged,object :" + data);
		if (data == null) {
			return;
		}
		if (from == 0) {
			try {
				// getBoolean throws if "isstart" is missing; that case and a non-numeric mediaId
				// land in the catch and report UNKNOWN.
				boolean flag = data.getBoolean("isstart");
				// An absent mediaId keeps -10000, which is negative and so is reported as
				// MEDIAID_INVALID.
				long iter = -10000;
				if (data.has("mediaId")) {
					iter = Long.valueOf(data.getString("mediaId"));
				}
				String mediaName = null;
				if (data.has("mediaName")) {
					mediaName = data.getString("mediaName");
				}
				// Cancels earlier work before a new lookup can begin.
				cancelPending();
				if (flag) {
					if (iter < 0) {
						deliverResult(PosterStatus.MEDIAID_INVALID, buildMediaInfo(iter, mediaName));
					} else if(iter != currentMediaId) {
						if (mediaHistory.size() > 0) {
							mediaHistory.pop();
						}
						mediaHistory.push(currentMediaId);
						MediaDetail detail = cache.get(Long.valueOf(iter));
						if(detail == null) {
							requestVideoInfo(iter, mediaName);
						} else {
							handleMediaDetail(detail, iter);
						}
					}
				} else {
					// When no poster is shown and bitmaps are being fetched, nothing is sent.
					if(!posterMissing) {
						notifyStatus(PosterStatus.TOP_INVALID);
					} else {
						if(!fetchBitmap) {
							notifyStatus(PosterStatus.TOP_INVALID);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				notifyStatus(PosterStatus.UNKNOWN);
			}
		}
	}


	/**
	 * First-in, first-out cache. Replacing an existing id keeps its place, and a new id on a full
	 * cache evicts the earliest insertion. Example with capacity 3: put 1, 2, 3 and then 4 evicts
	 * 1; putting 2 again updates it without changing the order. Reads do not refresh the order.
	 */
	private static class PosterCache {
		private int capacity;
		private Map<Long, MediaDetail> entries;
		private LinkedList<Long> insertionOrder;

		@SuppressLint("UseSparseArrays")
		public PosterCache(int capacity) {
			this.capacity = capacity;
			entries = new HashMap<Long, MediaDetail>();
			insertionOrder = new LinkedList<Long>();
		}

		void put(Long mediaId, MediaDetail info) {
			// A capacity of zero or less, or a null detail, stores nothing.
			if(capacity > 0 && info != null) {
				if(entries.containsKey(mediaId)) {
					entries.put(mediaId, info);
					return;
				}
				if(entries.size() == capacity) {
					Long mediaIdFirst = insertionOrder.remove();
					entries.remove(mediaIdFirst);
					Logger.debug(TAG, "cache media has full,now cache capacity is : " + entries.size());
				}
				entries.put(mediaId, info);
				insertionOrder.add(mediaId);
			}
		}

		MediaDetail get(Long mediaId) {
			return entries.get(mediaId);
		}
	}

	@Override
	public void onBulletStatusChanged(boolean status) {
		Logger.debug(TAG, "onBulletStatusChanged :" + status);
		bulletEnabled = status;
	}

	/**
	 * Holds the ids of outstanding UDT invocations and API tasks so they can be cancelled
	 * together; each list is locked on its own.
	 */
	private class PendingRequests {

		private List<String> invokerIds;
		private List<ApiRequestTask> tasks;

		public PendingRequests() {
			invokerIds = new ArrayList<String>();
			tasks = new ArrayList<ApiRequestTask>();
		}

		public void addTask(ApiRequestTask task) {
			synchronized (tasks) {
				tasks.add(task);
			}
		}

		public void addInvokerId(String invokerId) {
			synchronized (invokerIds) {
				invokerIds.add(invokerId);
			}
		}

		public void cancelAll() {
			synchronized (invokerIds) {
				// Without an activity the invoker ids are kept, uncancelled, for a later call.
				if(activity != null) {
					UDTClientManagerImpl udtClient = activity.getUdtClientManager();
					if(udtClient != null) {
						for (int i = 0; i < invokerIds.size(); i++)
							udtClient.cancelInvoker(invokerIds.get(i));
					}
					invokerIds.clear();
				}
			}

			synchronized (tasks) {
				// Each task is cancelled with interruption, then the list is emptied.
				for (int i = 0; i < tasks.size(); i++)
					tasks.get(i).cancel(true);
				tasks.clear();
			}
		}

	}

    /**
     * Cancels tracked requests plus the poster download if it has not finished; a cancelled
     * AsyncTask does not run onPostExecute, so no poster result follows.
     */
    public void cancelPending() {
    	pending.cancelAll();
		if(posterTask != null && posterTask.getStatus() != AsyncTask.Status.FINISHED) {
			posterTask.cancel(true);
		}
    }
    
    public void queryTopActivity(boolean retry) {
    	requestTopActivity(retry, null);
    }

	/**
	 * Forwarded to the callback as is, including null; only non-null data is kept for replay by
	 * start.
	 */
	@Override
	public void OnTVStatusChanged(JSONObject data, int status) {
		if(callback != null) {
			callback.onTvStatus(data);
		} else {
			Logger.debug(TAG, "callback is null");
		}
		if (data != null) {
			lastTvStatus = data;
		}
	}

}
