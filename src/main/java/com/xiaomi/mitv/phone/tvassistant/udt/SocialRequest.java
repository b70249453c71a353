package com.xiaomi.mitv.phone.tvassistant.udt;

import android.os.Bundle;

import rpc.RemoteCall;

/**
 * Each method returns a RemoteCall for one request to the TV. Overloads with the same name differ
 * only in their arguments. checkAuth can also take an appInfo Bundle. sendIntent takes the action
 * and class name, plus a package name, an int timeout, or nothing else. installAppByPkgName and
 * installAppByAppId take a boxed Boolean for downloadOnly, so callers can pass null.
 * installAppByURL takes a primitive boolean instead.
 */
public interface SocialRequest {
    /**
     * 获取版本
     */
    RemoteCall getVersion();
    /**
     * 获取安卓 sdk version
     */
    RemoteCall getAndroidSDKVersion();
    /**
     * 获取蓝牙mac
     */
    RemoteCall getBluetoothMac();
    /**
     * 获取账户信息
     */
    RemoteCall getAccountInfo();
    /**
     * 获取分享信息
     */
    RemoteCall getShareInfo();
    /**
     *   校验授权
     * @param appId            应用ID
     * @param appKey           应用密钥
     * @param packageName      应用包名
     * @param pkgSign          应用签名
     */
    RemoteCall checkAuth(String appId, String appKey, String packageName, String pkgSign);
    /**
     *   校验授权
     * @param appId            应用ID
     * @param appKey           应用密钥
     * @param packageName      应用包名
     * @param pkgSign          应用签名
     * @param appInfo          app信息
     */
    RemoteCall checkAuth(String appId, String appKey, String packageName, String pkgSign,Bundle appInfo);
    /**
     * 播放视频
     */
    RemoteCall playVideo(String url);
    /**
     * 播放本地视频
     */
    RemoteCall playLocalVideo(String url);
    /**
     * 获取Changba URL
     */
    RemoteCall getChangbaUrl();
    /**
     * 启动进入视频应用
     */
    RemoteCall startEnterVideo(String url);
    /**
     * 请求应用会话
     */
    RemoteCall requestAppSession(String appId, String sign);
    /**
     * 进入应用
     * @param pkg  应用包名
     * @param act  activity 名字
     */
    RemoteCall openApp(String pkg, String act);
    /**
     * 根据应用包名安装应用
     * @param pkg    应用包名
     */
    RemoteCall installAppByPkgName(String pkg, Boolean downloadOnly);
    /**
     * 根据应用id安装应用
     * @param appId  应用ID
     */
    RemoteCall installAppByAppId(String appId, Boolean downloadOnly);
    /**
     * 根据应用地址安装应用
     * @param url  apk下载地址
     * @param md5  apk下载MD5值
     * @param downloadOnly  是否仅下载
     * @param bandWidth  带宽
     */
    RemoteCall installAppByURL(String url, String md5, boolean downloadOnly,
                               double bandWidth, String ext);
    /**
     * 卸载应用
     * @param pkg  应用包名
     */
    RemoteCall uninstallApp(String pkg);
    /**
     * 打开语音输入
     */
    RemoteCall startLanteTor();
    /**
     * 关闭语音输入
     */
    RemoteCall stopLanteTor();
    /**
     * 启动电视屏幕镜像
     */
    RemoteCall startMirrorScreenService();
    /**
     * 启动Miracast
     */
    RemoteCall startMiracast(String params, int width);
    /**
     * 获取设备状态
     */
    RemoteCall getDeviceStatus();
    /**
     * 查询遥控器信息
     */
    RemoteCall queryRemoteControlInfo();
    /**
     * 获取音量
     */
    RemoteCall getVolume();
    /**
     * 设置音量
     */
    RemoteCall setVolume(int volume);
    /**
     * 长按home
     */
    RemoteCall longPressHome();
    /**
     * 长按power
     */
    RemoteCall longPressPower();
    /**
     * 重启
     */
    RemoteCall reboot();
    /**
     * 查看已安装的应用
     */
    RemoteCall getInstalledPackages(int flag);
    /**
     * 查看应用信息
     */
    RemoteCall getPackageInfo(Integer flags,String[] pkgList);
    /**
     * 发送Intent
     */
    RemoteCall sendIntent(String action, String pkg, String cls);
    /**
     * 发送Intent
     */
    RemoteCall sendIntent(String action, int timeout, String cls);
    /**
     * 发送Intent
     */
    RemoteCall sendIntent(String action, String cls);
    /**
     * 订阅消息
     */
    RemoteCall subscribe(String[] topic);
    /**
     * 取消订阅消息
     */
    RemoteCall unsubscribe(String[] topic);
    /**
     * 安装app
     */
    RemoteCall installApp(String appPackageUrl, boolean isForce,double netSpeed, int appId);
    /**
     * 心跳包
     */
    RemoteCall heartbeat();
    /**
     * 获取账户信息
     */
    RemoteCall getAccount();

}
