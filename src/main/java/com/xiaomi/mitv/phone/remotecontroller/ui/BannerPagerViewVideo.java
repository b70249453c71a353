/*
 * Loads banner data off the UI thread and shows it in the inherited pager. loadData starts a
 * thread that calls AssistantRequest.fetchHome, parses a status-0 reply into BannerData and saves
 * the reply to a private file. It then preloads every banner poster and posts onBannersLoaded to
 * the handler. onBannersLoaded sets the banners and then notifies the LoadCallback. Until banners
 * are set, a tap anywhere on the view reports selection index -1 with a null item.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppBase;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import app.assistant.AssistantRequest;
import app.identity.Identity;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppBanner;
import video.BannerData;
import video.VideoCategory;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerPagerViewVideo extends BannerPagerViewRemoteControl {

    /**
     * Created in the constructor without a looper argument, so it posts to the looper of the
     * thread that built the view.
     */
    private Handler handler;
    private Context context;

    /**
     * Private file that saveToStorage overwrites with each successful reply.
     */
    private final String mainPageFileName = "mainPage.json";
    private final String homeFileName = "home.json";


    private List<AppBanner> bannerList = new ArrayList<AppBanner>();

    /**
     * Stands in for banner taps while no pages exist; setBanners removes it.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if ( bannerSelectListener != null ) {
                bannerSelectListener.onBannerSelect(-1, null);
            }
        }
    };

    /**
     * The parent constructor has already inflated the pager, and this private initView then adds a
     * background and the placeholder click listener.
     */
    public BannerPagerViewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        handler = new Handler();
    }


    private void initView() {
        setBackgroundResource(R.color.light_bg_v3);
        setOnClickListener(clickListener);
    }



    /**
     * Copies the banner array into a list in order; a null array yields an empty list.
     */
    private List<AppBanner> extractBanners(Context context, BannerData data){
        List<AppBanner> mBannerList = new ArrayList<AppBanner>();
        AppBanner[] bannerArray = data.getBanners();
        int bannerCount = 0;
        while( bannerArray != null && bannerCount < bannerArray.length){
            mBannerList.add(bannerArray[bannerCount]);
            bannerCount++;
        }
        return mBannerList;
    }

    /**
     * Returns null when the fetch returns null, the status is not 0, or parsing or saving throws.
     * parseResponse itself never returns null, so a non-null result means the status was 0.
     */
    private BannerData loadCachedData(Context context){
        BannerData mainBannerData = null;
        JSONObject resultFromService = AssistantRequest.fetchHome(context);
        if( resultFromService != null) {
            try {
                if (resultFromService.optInt("status", -1) == 0) {
                    mainBannerData = parseResponse(resultFromService);
                    saveToStorage(context, resultFromService, mainPageFileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mainBannerData;
    }


    /**
     * Reads data.banner and data.channel from a status-0 reply. Banners need an int id and a
     * string poster, and type defaults to 0. Channels need a string id and an fg array, while
     * name, poster and count default. For example, two banner entries give an AppBanner[2], each
     * with a single link to its poster.
     */
    private BannerData parseResponse(JSONObject response){
        BannerData result = new BannerData();
        try {
            if ( response != null && response.optInt("status", -1) == 0){
                JSONObject data = response.getJSONObject("data");
                // A bad banner entry drops all banners, but the channels are still parsed.
                try{
                    JSONArray array = data.getJSONArray("banner");
                    int size = array.length();
                    AppBanner[] value = new AppBanner[size];
                    for ( int i = 0; i < value.length; i++){
                        value[i] = new AppBanner();
                        JSONObject obj = array.getJSONObject(i);
                        value[i].setId(obj.getInt("id"));
                        value[i].setType(obj.optInt("type"));
                        AppInfo.AppLink appLink = new AppInfo.AppLink();
                        appLink.setUrl(obj.getString("poster"));
                        value[i].addLink(appLink);
                        String.format("  Get Banner %d :  %d ", i, value[i].getId());
                    }

                    result.setBanners(value);
                } catch (Exception e){
                    e.printStackTrace();
                }

                JSONArray jsonArray = data.getJSONArray("channel");
                VideoCategory[] categories = new VideoCategory[jsonArray.length()];
                for ( int i = 0; i< jsonArray.length(); i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String categoryName = obj.optString("name");
                    String poster = obj.optString("poster");
                    String filter = obj.getString("id");
                    int count = obj.optInt("count", 0);

                    String.format("  Get Category%d : %s, %s ", i, categoryName, filter);

                    categories[i] = new VideoCategory();

                    categories[i].setName(categoryName);
                    categories[i].setPoster(poster);
                    categories[i].setId(filter);
                    categories[i].setCount(count);

                    JSONArray fgArray = obj.getJSONArray("fg");
                    categories[i].setFg(fgArray.toString());

                    // fgc is stored only when the key is present and not JSON null.
                    if ( !obj.isNull("fgc")) {
                        JSONObject fgc = obj.optJSONObject("fgc");
                        categories[i].setFgc(fgc.toString());
                    }
                }
                result.setCategories(categories);

            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    /**
     * loadImageSync blocks until the image is loaded into the memory and disk caches, so this must
     * run off the UI thread.
     */
    private void preloadImage(String uri){
        new  StringBuilder().append("Preload ").append(uri);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().loadImageSync(uri, options );
    }



    /**
     * MODE_PRIVATE replaces any earlier file with the same name; a null object is only logged.
     */
    private void saveToStorage(Context context, JSONObject jObj,  String fileName){
        try{
            if(jObj != null){
                FileOutputStream fileWriter = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                try {
                    // getBytes uses the platform default charset.
                    fileWriter.write(jObj.toString().getBytes());
                } finally {
                    fileWriter.close();
                }
            } else {
                Log.e("VideoCategoryPage", "Error, jObj is null, fail to saveToStorage");
            }
        }catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the whole-view listener so that taps reach each page's own poster mask.
     */
    @Override
    public void setBanners(List<? extends AppBase> banners) {
        setOnClickListener(null);
        super.setBanners(banners);
    }


    /**
     * The callback runs only when the list is non-null and a callback has been stored.
     */
    protected void onBannersLoaded(List<? extends AppBase> banners) {
        setBanners(banners);
        if ( banners != null && loadCallback != null )
            loadCallback.onLoaded();
    }



    /**
     * Fetching, parsing and synchronous preloading block, so they run on a new thread. The pages
     * are posted to the handler's thread only when data is non-null.
     */
    protected void loadData(final boolean forceRefresh, final Identity identity) {
        new Thread() {
            @Override
            public void run() {
                final BannerData data = loadCachedData(context);
                if (data != null){
                    final List<AppBanner> banners = extractBanners(BannerPagerViewVideo.this.context, data);
                    // Warms the image cache so that pages built later can show posters from the
                    // cache.
                    for ( AppBanner item : banners ) {
                        AppInfo.AppLink appLink = item.getLink(0);
                        if ( appLink != null ) {
                            preloadImage( appLink.getUrl() );
                        }
                    }
                    // The 1 ms delay means the pages are built on the handler's thread after this
                    // background work ends.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBannersLoaded(banners);
                        }
                    }, 1);

                }
            }
        }.start();
    }

    private LoadCallback loadCallback;

    /**
     * The callback is read later, inside onBannersLoaded on the handler's thread.
     */
    public void loadWithCallback(Identity identity, LoadCallback callback) {
        loadData(true, identity);
        this.loadCallback = callback;
    }

    public static interface LoadCallback {
        void onLoaded();
    }

}
