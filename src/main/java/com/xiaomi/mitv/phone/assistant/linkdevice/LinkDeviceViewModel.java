/*
 * Provides the IP hint text as LiveData through a NetworkBoundResource. The cached value lives in
 * shared preferences under one key. When that value is missing or empty, the network step asks the
 * hint API and stores the first content line of the reply, so later calls read it locally.
 */
package com.xiaomi.mitv.phone.assistant.linkdevice;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.xiaomi.jetpack.mvvm.viewmodle.BaseViewModel;
import com.xiaomi.mitv.phone.assistant.app.App;

import app.data2.ApiClient;
import app.data2.Resource;
import com.evlerio.quasanix.common.Logger;
import app.repo.NetworkBoundResource;
import app.util.PrefsHelper;
import app.util2.ThreadPools;
import io.reactivex.schedulers.Schedulers;

public class LinkDeviceViewModel extends BaseViewModel {
    /**
     * Preference key shared by the read in loadFromDb and the write in saveRequestResult.
     */
    private final String hintKey = "key_ip_hint";

    public LiveData<Resource<String>> getIpHint(){
        return new NetworkBoundResource<String, IPHintData>() {
            @Override
            protected LiveData<String> loadFromDb() {
                MutableLiveData<String> mutableLiveData = new MutableLiveData<>();
                String iphintdata = PrefsHelper.getString(App.getAppContext(),hintKey,null);
                Logger.debug("LinkDeviceViewModel"," iphintdata:"+iphintdata);
                // An empty stored string is posted as null; postValue hands the value to the main
                // thread later, so observers see it after this method returns.
                if(TextUtils.isEmpty(iphintdata)){
                    mutableLiveData.postValue(null);
                }else {
                    mutableLiveData.postValue(iphintdata);
                }

                return mutableLiveData;

            }

            @Override
            protected boolean shouldFetch(String data) {
                //如果数据库没存就去网络获取
                return TextUtils.isEmpty(data);
            }

            @Override
            protected void onLoadFinished() {
                // Request runs on the I/O pool and its result is handled on the main executor by
                // the resource's own consumers.
                ApiClient.getInstance()
                        .getService(IpHintApi.class)
                        .getIPHint(1)
                        .subscribeOn(Schedulers.from(ThreadPools.getIoExecutor()))
                        .observeOn(Schedulers.from(ThreadPools.getMainExecutor()))
                        .subscribe(responseConsumer(),errorConsumer());


            }

            @Override
            protected void saveRequestResult(IPHintData data) {
                // Only the first content line is stored, and only when the reply has an ip section
                // with at least one line; the title is dropped, and otherwise nothing is written.
                if(data!=null&&data.ip!=null&&data.ip.content!=null&&data.ip.content.size()!=0){
                    PrefsHelper.putString(App.getAppContext(),hintKey,data.ip.content.get(0));
                }

            }
        }.getResult();
    }
}
