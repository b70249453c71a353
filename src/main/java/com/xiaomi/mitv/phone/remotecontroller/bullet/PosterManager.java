/*
 * Drives the poster and bullet-status flow for the remote control screen. requestPoster cancels
 * pending work and asks the TV for its top activity. TopActivityCallback, PlayingVideoCallback and
 * MediaDetailCallback then carry the chain through the playing media id and a cached or fetched
 * detail, ending in handleMediaDetail, which starts a PosterLoadTask. Pushed poster and bullet
 * changes arrive through the listener methods that register installs, and they feed the same path.
 * Failures are reported through notifyResult, which gives the callback a null bitmap and resets
 * mediaDetail, mediaId and useDefault.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.ColorResources;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientListener;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.socialtv.common.net.request.BaseLoginTask;
import com.xiaomi.mitv.socialtv.common.net.request.RequestFactory;
import com.xiaomi.mitv.socialtv.common.net.info.MediaDetailInfo;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.RunningActivityInfo;

import java.util.Stack;

import miui.util.ImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制弹幕、海报开关、数据更新等跟海报相关的数据
 * 总的处理逻辑如下：
 * 
 * 接口分两个类型，关于海报和弹幕开关的，分别放在UDTMethodInvoker和UDTClientListener中。
 * UDTMethodInvoker的接口用于单次请求弹幕开关和视频ID，UDTClientListener中的接口在遥控初始化时注册，
 * 在电视状态发生变更时，调用这些接口更新数据.
 * 
 * <1> 如果收到OnPosterChanged的mediaId有效，更新视频信息；
 * <2> 如果mediaId无效，此条消息已经失效，不再分析；
 * <3> 请求海报时，主动请求一次播放视频信息；
 * <4> 内部实现时，使用一个标志位useDefault判断何时数据失效,何时设定使用默认海报(也即视频信息)
 *  
 */
public class PosterManager implements
                          UDTClientListener.OnBulletStatusChangeListener,
                          UDTClientListener.OnPosterChangeListener {
    
    /**
     * One Canvas is shared by both static drawing helpers. Each helper attaches a bitmap, draws,
     * and detaches it again, so calls made at the same time from different threads would share its
     * state.
     */
    private static final Canvas canvas = new Canvas();

    //弹幕开关状态，打开或者关闭
    boolean bulletOn = false;
    
    //视频详细信息
    MediaDetailInfo mediaDetail;

    //是否使用默认海报。当请求视频、弹幕通道失败，top activity不是播放器等情况下设定为true，
    //表示Poster不可靠，否则设定为false
    boolean useDefault = true;
    
    //当前正在请求哪个medianId的视频信息，等请求返回时用来检测数据是否还是最新的
    private long mediaId;

    //在创建它的线程上投递电视状态回调
    private Handler handler = null;
    
    //所有对外的消息都通过callback返回
    PosterCallback callback;

    //是否加载海报，默认就是true
    private boolean posterEnabled = true;

    //标志是否注册了udt监听，注销时使用
    private boolean registered = false;

    MilinkActivity activity;

    final int screenWidth;
    
    final int screenHeight;


    /**
     * Every UDT invocation id and network task started here is added to it, and cancelRequests
     * calls its cancelAll.
     */
    private RequestTracker requestQueue;

    //缓存已获取的视频详细信息，避免重复请求
    MediaDetailCache cache;

    //记录上一个视频的mediaId
    private Stack<Long> history;
    
    /**
     * Starts as the black_60_percent color resource and can be replaced through setMaskColor.
     */
    int maskColor;
    
    /**
     * Needs a live activity to read the display size from its window manager and the mask color
     * from its resources. The no-argument Handler binds to the constructing thread's looper, so
     * that thread must have one.
     */
    public PosterManager(MilinkActivity activity) {
        this.activity = activity;
        // Holds details for the three most recently added media ids.
        cache = new MediaDetailCache(3);
        history = new Stack<Long>();
        requestQueue = new RequestTracker(this);
        
        //计算屏幕宽和高
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = this.activity.getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Logger.debug(TAG, "height: " + screenHeight + ", width: " + screenWidth);

        maskColor = this.activity.getResources().getColor(ColorResources.black_60_percent);
        handler = new Handler();
    }

    /**
     * True only for a non-null info whose class name equals one of the two fixed player activity
     * names.
     */
    boolean isVideoActivity(RunningActivityInfo runningInfo) {
        return ((runningInfo != null) && (runningInfo.getClassName() != null)
        && ("com.evlerio.duokantv.PlayerActivity".equals(runningInfo.getClassName()) ||
                "com.xiaomi.mitv.player.PlayerActivity".equals(runningInfo.getClassName())));
    }

    /**
     * Sends the callback no detail at all, unlike the placeholder detail used for invalid or
     * failed media lookups.
     */
    void reportError(PosterErrorType type) {
        notifyResult(type, null);
    }
   
    //生成一个默认的mediialDetial，为了标示是一个默认数据
    MediaDetailInfo buildMediaDetail(long mediaId, String medialName) {
        // Builds a data, mediainfo, mediaid and medianame nesting and parses it, giving a detail
        // that carries only id and name. With org.json, a null name leaves the medianame key out.
        // The result is null if building the JSON throws.
        MediaDetailInfo detail = null;
        try {
            JSONObject mediaInfoObject = new JSONObject();
            mediaInfoObject.put("mediaid", mediaId);
            mediaInfoObject.put("medianame", medialName);
            JSONObject dataObject = new JSONObject();
            dataObject.put("mediainfo", mediaInfoObject);
            JSONObject  totalInfo = new JSONObject();
            totalInfo.put("data", dataObject);
            detail = MediaDetailInfo.parse(totalInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            detail = null;
        }
        return detail;
    }

    /**
     * Delivers a null bitmap with the given detail and the current bullet flag, then resets state
     * even when no callback is set. The -10000 sentinel is negative, and negative pushed ids are
     * rejected before comparison, so the next valid pushed id always counts as new.
     */
    void notifyResult(PosterErrorType type, MediaDetailInfo info) {
        if (callback != null) {
            Logger.debug(TAG, "info :" + info);
            callback.onBitmapsResult(null, info, bulletOn);
        }
        //标志回调接口调用过了,重置mediaId标志
        mediaDetail = null;
        mediaId = -10000;
        useDefault = true;
    }

    /**
     * Draws aColor over the whole bitmap, blending by its alpha. The bitmap must be mutable to be
     * set on a Canvas. The save and restore pair puts the shared canvas's matrix back as it was.
     */
    static boolean applyMask(Bitmap bitmap, int aColor) {
        Logger.debug(TAG, "makeMask");
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG));
        int save = canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.setBitmap(bitmap);
        canvas.drawColor(aColor);
        canvas.setBitmap(null);
        canvas.restoreToCount(save);
        return true;
    }

    //把source模糊后画到target上，再盖一层颜色
    static boolean makeFolderBackground(Bitmap source, Bitmap target, int blurRadius, int aColor) {
        // Draws source at the origin into a scratch copy sized and configured like target, blurs
        // the copy into target with blurRadius, then draws aColor over the result. target must be
        // mutable.
        Logger.debug(TAG, " makeFolderBackground with four param called");
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG));
        int save = canvas.save(Canvas.MATRIX_SAVE_FLAG);
        Bitmap copy = Bitmap.createBitmap(target.getWidth(), target.getHeight(), target.getConfig());
        // Clears any earlier content of target before the blur writes into it.
        target.eraseColor(Color.BLACK);
        canvas.setBitmap(copy);
        canvas.drawBitmap(source, 0.0F, 0.0F, null);
        ImageUtils.fastBlur(copy, target, blurRadius);
        canvas.setBitmap(target);
        canvas.drawColor(aColor);
        canvas.setBitmap(null);
        canvas.restoreToCount(save);
        return true;
    }


    public void setMaskColor(int aColor) {
        maskColor = aColor;
    }

    /**
     * get data from poptop info and media id
     */

    @Override
    public void OnPosterChanged(int status, JSONObject mediaIdInfo) {

        // Only a non-null payload with status 0 is handled; any other call is ignored. "isstart"
        // must be present as a boolean. "mediaId" is read as a string and parsed: a missing id
        // stays -10000 and is reported as MEDIAID_INVALID, while a non-numeric id throws and ends
        // in UNKNOWN.
        Logger.debug(TAG, "OnPosterChanged,object :" + mediaIdInfo);
        if (mediaIdInfo != null) {
            if (status == 0) {
                try {
                    boolean isStart = mediaIdInfo.getBoolean("isstart");
                    long newMediaId = -10000;
                    if (mediaIdInfo.has("mediaId")) {
                        newMediaId = Long.valueOf(mediaIdInfo.getString("mediaId"));
                    }
                    String newMediaName = null;
                    if (mediaIdInfo.has("mediaName")) {
                        newMediaName = mediaIdInfo.getString("mediaName");
                    }

                    // Earlier queries are dropped before this change is acted on, so the chain
                    // restarts from the pushed id.
                    cancelRequests();
                    if (isStart) {
                        if (newMediaId < 0) {
                            notifyResult(PosterErrorType.MEDIAID_INVALID, buildMediaDetail(newMediaId, newMediaName));
                        } else {
                            // A push that repeats the held media id is ignored. The history stack
                            // never holds more than one entry; for example, with 5 held, a push of
                            // 7 leaves history as [5].
                            if (newMediaId != mediaId) {
                                if (history.size() > 0) {
                                    history.pop();
                                }
                                history.push(mediaId);
                                MediaDetailInfo detail = this.cache.get(newMediaId);
                                if (detail != null) {
                                    handleMediaDetail(detail, newMediaId);
                                } else {
                                    requestVideoInfo(newMediaId, newMediaName);
                                }
                            }
                        }
                    } else if (!useDefault) { //如果需要更新数据，却不是播放状态则更新为TOP_INVALID
                        reportError(PosterErrorType.TOP_INVALID);
                    } else {
                        // With useDefault already true, TOP_INVALID is reported only when poster
                        // loading is disabled, and otherwise nothing is sent.
                        if (!posterEnabled) {
                            reportError(PosterErrorType.TOP_INVALID);
                        }
                    }
                } catch (Exception e) {
                    // Catches a missing or mistyped "isstart", a bad id string and JSON type
                    // errors alike, and reports all of them as UNKNOWN.
                    e.printStackTrace();
                    //如果该数据类型没有按照约定放置就等于解析失败
                    reportError(PosterErrorType.UNKNOWN);
                }
            }
        }
    }

    //每次状态变化回调当前状态
    static JSONObject lastTvStatus = null;

    /**
     * Forwards every status to the callback, null included. Only a non-null status is stored in
     * the static lastTvStatus, which is shared by all instances and replayed by TvStatusRunnable.
     */
    @Override
    public void OnTVStatusChanged(JSONObject data, int nSerialNo) {
        if (callback != null) {
            callback.onJsonResult(data);
        } else {
            Logger.debug(TAG, "callback is null");
        }


        if (data != null) {
            lastTvStatus = data;
        }
    }

    
    /**
     * Returns null whenever useDefault is true, which notifyResult sets after each result it
     * delivers.
     */
    public MediaDetailInfo getMediaDetail() {
        if (useDefault) {
            Logger.debug(TAG, "use default ,return null");
            return null;
        } else {
            return mediaDetail;
        }
    }

    /**
     * Replaces the callback and restarts the chain from the top activity query, where each step
     * may retry once. Bullet status is queried only while poster loading is enabled.
     */
    public void requestPoster(PosterCallback inter) {
        Logger.debug(TAG, "requestBitmap called");
        callback = inter;
        cancelRequests();
        requestTopActivity(true);
        if (posterEnabled) {
            requestBulletStatus(true);
        }
    }

    public void setPosterEnabled(boolean enable) {
        posterEnabled = enable;
    }

    /**
     * The poster task is cancelled only if it has not finished, and cancel(true) also allows its
     * running thread to be interrupted.
     */
    public void cancelRequests() {
        requestQueue.cancelAll();
        if (posterTask != null) {
            if (posterTask.getStatus() != AsyncTask.Status.FINISHED) {
                posterTask.cancel(true);
            }
        }
    }
    
    public boolean isBulletOn() {
        return bulletOn;
    }

    /**
     * Without a UDT client manager nothing is sent, and bulletOn keeps its current value.
     */
    final void requestBulletStatus(boolean needRetry) {
        Logger.debug(TAG, "requestBulletStatus called");
        if (activity.getUdtClientManager() == null) {
            Logger.debug(TAG, "requestBulletStatus udt in null");
        } else {
            String id = activity.getUdtClientManager().getMethodInvoker().getBulletStatus(new BulletStatusCallback(this, needRetry), 10000);
            requestQueue.addInvoker(id);
        }
    }

    public void resetBulletStatus() {
        bulletOn = false;
    }

    /**
     * With no activity or no UDT client manager it only logs, so the callback gets no result for
     * this request; requestPlayingVideo behaves the same way.
     */
    final void requestTopActivity(boolean needRetry) {
        Logger.debug(TAG, "getTopActivity callled");
        if (activity == null) {
            Logger.debug(TAG, "activity is null");
        } else {
            UDTClientManager udt = activity.getUdtClientManager();
            if (udt != null) {
                String id = udt.getMethodInvoker().getTopExecutingPackageName(new TopActivityCallback(this, needRetry));
                requestQueue.addInvoker(id);
            } else {
                Logger.debug(TAG, "udt connect is null");
            }
        }
    }

    final void requestPlayingVideo(boolean needRetry) {
        Logger.debug(TAG, "getPlayingVideoInfo callled");
        if (activity == null) {
            Logger.debug(TAG, "activity is null");
        } else {
            UDTClientManager udt = activity.getUdtClientManager();
            if (udt != null) {
                String id = udt.getMethodInvoker().getShareInfo(new PlayingVideoCallback(this, needRetry));
                requestQueue.addInvoker(id);
            } else {
                Logger.debug(TAG, "no udt connect");
            }
        }
    }

    /**
     * The MediaDetailCallback keeps the id and name for failure replies, and the task is tracked
     * so that cancelRequests reaches it.
     */
    void requestVideoInfo(long mediaId, String medianame) {
        Logger.debug(TAG, "getVideoInfo callled");
        if (activity == null) {
            Logger.debug(TAG, "activity is null");
        } else {
            BaseLoginTask task = RequestFactory.newRequest(activity, activity.getConfig())
                                               .searchMediaDetail(String.valueOf(mediaId), 1, new MediaDetailCallback(this, mediaId, medianame));
            requestQueue.addRequest(task);
        }
    }


    /**
     * Holds the latest poster load so cancelRequests can stop it while it is still running.
     */
    private PosterLoadTask posterTask;
    /**
     * Records the detail and its id, caches it, then either starts a poster load or, when poster
     * loading is disabled, hands the detail to the callback directly with the bullet flag passed
     * as true. A null info is only logged, and no callback is made.
     */
    void handleMediaDetail(MediaDetailInfo info, long mediaId) {
        if (info == null) {
            Logger.debug(TAG, "MediaDetailInfo == null : " + (info == null));
        } else {
            //mediaDetail使用标示检测数据是否有效，在notifyResult置空
            this.mediaDetail = info;
            this.mediaId = mediaId;
            //良好的类型检查和空指针检查是后期的压舱石!!!!
            cache.put(mediaId, mediaDetail);
            if (posterEnabled) {
                // MediaDetailCallback checks getMediaInfo for null before calling here, and the
                // cache is filled only by this method.
                String posterUrl = mediaDetail.getMediaInfo().getPosterUrl();
                if (posterUrl == null || posterUrl.isEmpty()) {
                    Logger.debug(TAG, "poster for mediaid : " + mediaId + " is null");
                    reportError(PosterErrorType.POSTERURL_INVALID);
                } else {
                    Logger.debug(TAG, "getBitmap for : " + posterUrl);
                    posterTask = new PosterLoadTask(this);
                    // THREAD_POOL_EXECUTOR lets loads run in parallel instead of waiting on
                    // AsyncTask's serial default executor.
                    posterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, posterUrl);
                }
            } else {
                 if (callback != null) {
                     callback.onBitmapsResult(null, info, true);
                 } else {
                     Logger.debug(TAG, "callback is null");
                 }
             }
        }
    }


    static final String TAG = "RCPosterManager";
    /**
     * Pushed changes overwrite the same flag that the one-off bullet status query writes.
     */
    @Override
    public void onBulletStatusChanged(boolean status) {
        Logger.debug(TAG, "onBulletStatusChanged :" + status);
        bulletOn = status;
    }

    /**
     * Listeners are added only when a UDT client manager exists, and registered records this so
     * unregister removes only what was added. TvStatusRunnable then replays the stored TV status
     * on the handler's thread after register returns.
     */
    public void register() {
        if (activity.getUdtClientManager() != null) {
            activity.getUdtClientManager().getMethodInvoker().registerPosterChangeListener(this);
            activity.getUdtClientManager().getMethodInvoker().registerBulletChangeListener(this);
            registered = true;
        }
        requestQueue.cancelAll();
        handler.post(new TvStatusRunnable(this));
    }

	/**
	 * Clearing the callback before cancelling means any result that still arrives finds no
	 * callback to call.
	 */
	public void unregister() {
		if (registered) {
			activity.getUdtClientManager().getMethodInvoker().unRegisterPosterChangeListener(this);
			activity.getUdtClientManager().getMethodInvoker().unRegisterBulletChangeListener(this);
			registered = false;
		}
		callback = null;
		cancelRequests();
	}

}
