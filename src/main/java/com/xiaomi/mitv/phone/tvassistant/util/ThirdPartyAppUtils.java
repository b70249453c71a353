/*
 * Caches the package names installed on the connected TV so that isAppInstalled can answer from
 * memory. init registers a connection listener and creates the Handler. refreshList then schedules
 * refreshInstalledAppList one second later, which asks the TV for its packages and replaces the
 * cache on success. A disconnect empties the cache, and each onReady allows two attempts at a
 * failing refresh. Every access to the list is synchronized on the list itself.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.Context;
import android.os.Handler;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import app.remote2.ConnectError;
import app.remote2.RemoteControlManager;
import social.SocialRequestManager;
import callback.OperationCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public enum ThirdPartyAppUtils {
    INSTANCE;
    private static final String TAG = "ThirdPartyAppUtils";
    private Handler mHandler;
    /**
     * Attempts left for a failing refresh; onReady sets it to 2, and before any onReady it is 0.
     */
    private int retryTime;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            refreshInstalledAppList();
        }
    };
    private ArrayList<String> mInstalledPKGList = new  ArrayList<String>();
    private RemoteControlManager.VideoEventListener mListener = new RemoteControlManager.VideoEventListener() {
        @Override
        public void onConnecting() {

        }

        @Override
        public void onDisconnected(ConnectError connectError, ParcelDeviceData parcelDeviceData) {
           clearList();
        }

        @Override
        public void onPreConnectionCanceled(ConnectError connectError, boolean b, ParcelDeviceData parcelDeviceData) {

        }

        @Override
        public void onReady() {
            retryTime = 2;
        }

        @Override
        public void onError(ConnectError error) {

        }
    };

    public void clearList(){
        synchronized (mInstalledPKGList){
            mInstalledPKGList.clear();
        }
    }

    public void init(Context context){
        AssistantDelegate.getOrCreate(context).addConnectListener(mListener);
        // The Handler binds to the calling thread's Looper, so init must run on a thread that has
        // one, and before refreshList.
        mHandler = new Handler();
    }

    public boolean isAppInstalled(String pkg){
        if(pkg == null || pkg.length() == 0){
            return false;
        }
        new StringBuilder().append("pkg = ").append(pkg);
        boolean isInstalled = false;
        synchronized (mInstalledPKGList){
            // Stays false until a refresh succeeds, and again after a disconnect.
            isInstalled = mInstalledPKGList.contains(pkg);
        }
        return isInstalled;
    }

    public void refreshInstalledAppList(){
        SocialRequestManager requestManager = AssistantDelegate.getInstance().getTopicManager();

        requestManager.getRequest().getInstalledPackages(262145).execute(requestManager.buildTargetInfo(), new OperationCallback() {
            @Override
            public void onFailed(int i, String s) {
                new StringBuilder().append("onFailed = ").append(s).append(":code = ").append(i);
                // Only code 21102 is retried. With retryTime 2, the first failure drops it to 1
                // and schedules another refresh; the second drops it to 0 and stops. Without an
                // earlier onReady, the first failure leaves -1 and nothing is retried.
                if(i == 21102){
                    retryTime--;
                    if(retryTime > 0){
                        refreshList();
                    }
                }
            }

            @Override
            public void onSuccess(String json, byte[] bytes) {
                synchronized (mInstalledPKGList){
                    // Clearing and refilling under one lock means readers see either the old list
                    // or the new one, never a mix.
                    mInstalledPKGList.clear();
                    ArrayList<String> pkgList = parseAppList(json);
                    if(pkgList != null && pkgList.size() > 0){
                        mInstalledPKGList.addAll(pkgList);
                    }
                }

            }
        });
    }

    private ArrayList parseAppList(String result){
        if(result == null || result.length() == 0){
            return null;
        }
        ArrayList pkgList = new ArrayList();
        new StringBuilder().append("result = ").append(result);
        try {
            JSONArray jsonArray = new JSONArray(result);
            for(int i = 0 ;i < jsonArray.length(); i++){
                // Each element is read as a string and parsed as its own object; a missing
                // "package" key throws, which ends the loop but keeps the names already collected.
                String appInfoStr = jsonArray.getString(i);
                JSONObject json = new JSONObject(appInfoStr);
                String pkgName = json.getString("package");
                if(pkgName != null && pkgName.length() > 0){
                    pkgList.add(pkgName);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return pkgList;
    }

    public void refreshList(){
        // Removing the pending runnable first collapses a burst of calls into one refresh, one
        // second after the last call.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable,1000);
    }

    public void isAppInstalled(String name,OperationCallback callback){
        new StringBuilder().append("isAppInstalled name = ").append(name);
        if(name == null || name.length() == 0){
            // An empty name fails at once with code 0 and a null message; otherwise the TV is
            // asked about that single package and answers through the caller's callback.
            callback.onFailed(0,null);
        }else{
            SocialRequestManager requestManager = AssistantDelegate.getInstance().getTopicManager();
            requestManager.getRequest().getPackageInfo(262145,new String[]{name}).execute(requestManager.buildTargetInfo(),callback);
        }
    }
}
