/*
 * Supplies LiveData for the recommendation page: one stream for recommended app categories loaded
 * over the network, and one holding the TV's installed apps indexed by package name. Both methods
 * return at once and fill their LiveData later from callbacks. Observers must therefore handle a
 * value that arrives asynchronously and, for installed apps, may be null.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.recommend;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.jetpack.mvvm.viewmodle.BaseViewModel;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.bean.InstallAppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.infos.AppCategories;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.OperationCallback;
import app.data2.ApiClient;
import app.data2.Resource;
import com.evlerio.quasanix.common.Logger;
import app.repo.NetworkBoundResource;
import app.util2.ThreadPools;

public class AppRecommendViewModle extends BaseViewModel {


    public LiveData<Resource<AppCategories>> getRecommendCategories(){

        return new NetworkBoundResource<AppCategories, AppCategories>() {

            @Override
            protected void onLoadFinished() {
                // The request runs on the shared work executor, and its response or error is
                // delivered on the result executor to the consumers NetworkBoundResource supplies.
                ApiClient.getInstance().getService(AppRecommendApi.class)
                        .loadRecommendInfo().subscribeOn(Schedulers.from(ThreadPools.getWorkExecutor()))
                        .observeOn(Schedulers.from(ThreadPools.getResultExecutor()))
                        .subscribe(responseConsumer(), errorConsumer());
            }
        }.getResult();
    }


    public LiveData<Map<String, InstallAppInfoV2>> getInstalledApps(String pkgName){
        final MutableLiveData<Map<String, InstallAppInfoV2>> liveData = new MutableLiveData<>();
        AppOperationManager.getInstance().loadInstalledApps(new OperationCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // Failure posts null rather than an empty map, so observers can tell an error
                // apart from a TV with no apps.
                liveData.postValue(null);
            }

            @Override
            public void onSuccess(String data, byte[] raw) {
                Logger.log("Test12345", "s = " + data);
                // Empty data yields an empty map; null list entries are skipped, and a package
                // listed twice keeps its last entry because put overwrites the key.
                Map<String, InstallAppInfoV2> map = new HashMap<>();
                if(!TextUtils.isEmpty(data)){
                    List<InstallAppInfoV2> infoList = JSON.parseArray(data, InstallAppInfoV2.class);
                    if(infoList != null && infoList.size() > 0){
                        for(int i = 0; i < infoList.size(); i++ ){
                            InstallAppInfoV2 appInfoV2 = infoList.get(i);
                            if(appInfoV2 != null){
                                map.put(appInfoV2.packageName,appInfoV2);
                            }
                        }
                    }
                }
                // postValue is used because LiveData accepts it from any thread.
                liveData.postValue(map);
            }
        });
        return liveData;
    }


}
