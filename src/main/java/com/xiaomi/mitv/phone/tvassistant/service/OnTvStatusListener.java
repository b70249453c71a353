/*
 * Base listener for TV messages: onMessage hands each message to ThreadPools.execute. There, a
 * "TV_STATUS" payload is parsed with fastjson into TVVideoInfo for onTvStatus, an "APP_STATUS"
 * payload into TVAppInfo for onAppStatus, and any other type is dropped. Subclasses override the
 * two empty hooks, which run on whatever thread ThreadPools uses and not on the caller's.
 */
package com.xiaomi.mitv.phone.tvassistant.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.xiaomi.jetpack.mvvm.modle.remote.DataProtocol;

import com.evlerio.quasanix.common.Logger;
import app.util2.ThreadPools;

/**
 * @描述 电视状态 事件监听
 */

public abstract class OnTvStatusListener  implements AssistantDelegate.MessageListener {
    @Override
    public void onMessage(final String type, final String data) {
        Logger.debug("OnTvStatusListener","onTopicChange!!!!!!!!!!!!!!!!"+ data);
      ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                if("TV_STATUS".equals(type)){
                    Logger.debug("OnTvStatusListener","TV_STATUS!!!!!!!!!!!!!!!!!!!!");
                    TVVideoInfo info = JSON.parseObject(data,TVVideoInfo.class);
                    onTvStatus(info);
                }else if("APP_STATUS".equals(type)){
                    TVAppInfo info = JSON.parseObject(data,TVAppInfo.class);
                    onAppStatus(info);
                }
            }
        });
    }

    /**
     * Both hooks do nothing by default, so a subclass overrides only the events it needs.
     */
    public void onTvStatus(TVVideoInfo videoInfo){

    }

    public void onAppStatus(TVAppInfo appStatusInfo){

    }

    public static class TVVideoInfo implements DataProtocol {

        public static final int TV_NO = 0;
        public static final int TV_AD = 1;
        public static final int TV_START = 2;
        public static final int TV_FINISH = 3;

        public String extra;
        public String label;
        /**
         * The JSON key "package" is a Java keyword, so it is mapped onto packageX.
         */
        @JSONField(name = "package")
        public String packageX;
        public int status;

        /**
         * Parses the extra JSON string afresh into a TVPlayingInfo on every call.
         */
        public TVPlayingInfo getTVPlayingInfo(){
            return JSON.parseObject(extra,TVPlayingInfo.class);
        }

        //0 未知，1-开始广告，2-开始播放，3-播放结束

        public int getTvStatus(){
            // The raw codes differ from the returned constants: raw 2 with empty extra gives TV_AD
            // (1), raw 2 with extra gives TV_START (2), raw 1 gives TV_FINISH (3), and anything
            // else gives TV_NO (0).
            if(status == 2 && TextUtils.isEmpty(extra)){
                return TV_AD;
            }else if(status == 2 && !TextUtils.isEmpty(extra)){
                return TV_START;
            }else if(status == 1){
                return TV_FINISH;
            }else{
                return TV_NO;
            }
        }


    }

    //电视上播放的视频的信息
    public static class TVPlayingInfo implements DataProtocol {
        public int ci;//Episode
        public long duration;//片长
        public long mediaId;
        public String mediaName;//影片名称
        public int source;
    }


    public static class TVAppInfo implements DataProtocol {
        public static final int TV_APP_ADD = 1;
        public static final int TV_APP_REMOVE = 2;
        public static final int TV_LOCAL_STATUS = 3;


        public static final int INSTALL_SUCCEEDED = 1;


        public ExtraBean extra;
        public int type;

        public static class ExtraBean implements DataProtocol {
            public String icon;
            public String label;
            /**
             * Same mapping as in TVVideoInfo: the "package" key fills packageX.
             */
            @JSONField(name = "package")
            public String packageX;
            public int result;
            public long verCode;
            public String verName;
        }
    }

}
