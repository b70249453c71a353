/*
 * Keeps the local device's discovery state and drives a JmDnsThread that does the network work. It
 * holds callbacks by id, subscribed types each with a UdtListenManager, services registered by
 * apps, and feature strings advertised in the _milink TXT record. Registration and subscription
 * calls record requests in these tables and pass them on when jmDnsThread exists. Whenever the
 * thread is started or reset, the tables are replayed into it. JmDNS listener events return
 * through notifyServiceAdded and notifyServiceRemoved.
 */
package com.xiaomi.milink.discover.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.ParcelService;
import com.evlerio.quasanix.common.ServiceData;
import com.evlerio.quasanix.common.ServiceList;
import com.xiaomi.milink.discover.binder.DiscoverCallback;
import com.xiaomi.milink.udt.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实现设备发现的类。<br>
 *
 */
public class UdtDiscoverManager {
    /**
     * 自注册的callback列表<br>
     * 包括SDK使用者，以及框架自身使用。
     */
    private Map<Integer, DiscoverCallback> callbacks = new Hashtable<Integer, DiscoverCallback>();

    /**
     * 本机要提供的服务的附属信息列表
     */
    private Map<Integer, String> features = new Hashtable<Integer, String>();
    /**
     * 本机要提供的服务的信息
     */

    private ServiceData localService = new ServiceData();

    /** 向JmDNS注册的本机_milink服务 */
    ServiceData advertisedService = new ServiceData();

    /**
     * 标识自己需要监听的服务列表<Type, UdtListenManager>
     */
    private Map<String, UdtListenManager> subscriptions = new Hashtable<String, UdtListenManager>();

    /**
     * 注册中心，处理服务部分内容
     */
    private ServiceList registry = new ServiceList();

    /**
     * JmDNSThread，处理与JmDNS交互的线程
     */
    JmDnsThread jmDnsThread = null;

    /**
     * Fixed part of the TXT record: three length-prefixed entries (mac, tcp, udp) that start()
     * builds; it stays empty until then.
     */
    private String txtRecord = "";

    /**
     * 检测JmDnsThread是否可用的定时任务
     */
    TimerTask checkTask = null;

    /**
     * 检测JmDnsThread是否可用的定时器
     */
    Timer checkTimer = null;

    /**
     * Milink的消息处理机
     */
    Handler handler = null;

    /**
     * 同步JmDNS线程启停的锁
     */
    byte[] lock = new byte[0];

    /**
     * TAG字段
     */
    static final String TAG = UdtDiscoverManager.class.getName();

    /**
     * 接收状态改变的BroadcastReceiver
     */
    private BroadcastReceiver ethReceiver = new EthStateReceiver(this);
    /**
     * Each receiver is built with this manager; start() registers them and stop() unregisters
     * them.
     */
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);
    private BroadcastReceiver screenReceiver = new ScreenOnReceiver(this);
    private BroadcastReceiver deviceNameReceiver = new DeviceNameReceiver(this);

    /**
     * 上下文信息
     */
    final Context context;

    /**
     * 构造函数
     *
     * @param ctx 上下文信息
     */
    public UdtDiscoverManager(Context ctx) {
        context = ctx;
    }

    /**
     * 启动检测JmDNSThread是否可用的定时器，20秒后首次检测，之后每60秒检测一次
     */
    static void startCheckTimer(UdtDiscoverManager manager) {
        // The old schedule is cancelled first so only one check timer runs; a cancelled Timer or
        // TimerTask cannot be scheduled again, so both are created anew.
        manager.stopCheckTimer();
        manager.checkTask = new JmDnsCheckTask(manager);
        try {
            manager.checkTimer = new Timer();
            manager.checkTimer.schedule(manager.checkTask, 20000L, 60000L);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.toString());
        }
    }

    /**
     * 启动JmDNS线程
     */
    final void startJmDnsThread() {
        if (null != handler) {
            // The start work is posted to the handler so it runs on that thread instead of the
            // caller's, which lets JmDnsCheckTask return at once. handler is null at construction,
            // and until it is set this only logs.
            handler.post(new StartServiceRunnable(this));
        } else {
            Log.e(TAG, "Handler not ready, start JmDNS service failed!");
        }
    }

    /**
     * 重置JmDNS线程
     */
    final void resetJmDnsThread() {
        if (null != handler) {
            handler.post(new ResetServiceRunnable(this));
        } else {
            Log.e(TAG, "Handler not ready, reset JmDNS service failed!");
        }
    }

    /**
     * 等待服务注册中心准备完毕
     *
     * @return 成功ready返回true，超时返回false
     */
    final boolean waitForThreadReady() {
        boolean flag = true;
        int times = 1;
        /**
         * 等待服务启动
         */
        while ((null != jmDnsThread) && (!jmDnsThread.isReady())) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.toString());
            }
            /**
             * 如果超时，结束函数
             */
            if (times > 20) {
                flag = false;
                break;
            }
            times++;
        }
        return flag;
    }

    /**
     * 刷新本机的_milink服务：注销旧的本地服务，按特征列表重新生成属性后向JmDNS注册
     * <ul>
     * <li>
     * 注册时的type为_milink._tcp.local.</li>
     * <li>port为6093</li>
     * <li>attr中依次为mac=、tcp=、udp=字段，以及feature=特征列表</li>
     * </ul>
     */
    final synchronized void refreshMilinkService() {
        // The old record is withdrawn through localService, the copy saved at the last
        // registration, so the withdrawn data matches what was advertised even though
        // advertisedService.extra is rebuilt below.
        if (null != jmDnsThread) {
            /**
             * 注销本地服务
             */
            jmDnsThread.unregisterService(localService);

            // With no features the old record stays withdrawn and nothing is advertised again.
            if (!this.features.isEmpty()) {
                /**
                 * 先放好固定的mac和udp、tcp字段
                 */
                advertisedService.extra = txtRecord;

                /** 更新特征列表 */
                String discoverString = "feature=";

                // Each stored feature is already a length char plus "id=value". For example,
                // addFeature(3, "ab") stored char 4 then "3=ab", making discoverString "feature="
                // plus those 5 chars, 13 chars in all. Hashtable gives no fixed order, so several
                // features may be joined in any order.
                for (String s : new ArrayList<String>(this.features.values())) {
                    discoverString += s;
                }

                // The whole feature entry gets its own length char (13 in the example) and follows
                // the fixed mac, tcp and udp entries. Every entry is thus a length char followed
                // by its text, the layout of DNS TXT record strings.
                advertisedService.extra += String.format("%c%s", discoverString
                        .length(), discoverString);

                /** 更新localService */
                localService = new ServiceData();
                // Fields are copied so that later rebuilds of advertisedService do not change the
                // saved record that the next refresh withdraws.
                localService.name = new String(advertisedService.name);
                localService.type = new String(advertisedService.type);
                localService.port = advertisedService.port;

                localService.addresses = new String[1];
                localService.addresses[0] = "127.0.0.1";

                localService.extra = new String(advertisedService.extra);

                /**
                 * 向JmDNS注册本机服务
                 */
                jmDnsThread.registerService(advertisedService);
            } else {
                Log.i(TAG, "No feature regist in MiLink service!");
            }
        } else {
            Log.e(TAG,
                    "UDTJmDNSThread not available, refresh milink service failed!");
        }
    }

    /**
     * 重新向JmDNS注册此前注册过的服务
     */
    final void refreshRegistrations() {
        /**
         * 如果JmDNS线程可用
         */
        if (null != jmDnsThread) {
            /**
             * 重新向JmDNS注册此前注册过的服务
             */
            for (ServiceData service : registry.getServices()) {
                // registry keeps services even when no thread existed at registration time, so
                // each one reaches JmDNS here.
                jmDnsThread.registerService(service);
            }
        } else {
            Log.e(TAG,
                    "UDTJmDNSThread not available, refresh regist service failed!");
        }
    }

    /**
     * 启动JmDNS线程，若线程已存在则重置，之后刷新全部注册和监听信息
     */
    static void startJmDnsService(UdtDiscoverManager manager) {
        // The lock serialises start, reset and stop of the thread, so two posted tasks cannot both
        // create a JmDnsThread.
        synchronized (manager.lock) {
            if (null == manager.jmDnsThread) {
                manager.jmDnsThread = new JmDnsThread(manager.context, manager);
                manager.jmDnsThread.start();
                // On timeout jmDnsThread stays set but nothing is replayed; the next check finds
                // it non-null and goes on to its address check.
                if (!manager.waitForThreadReady()) {
                    Log.e(TAG, "Timeout and JmDNS not initiated");
                } else {
                    Log.i(TAG, "JmDNS service started");
                    manager.refreshMilinkService();
                    manager.refreshRegistrations();
                    manager.refreshSubscriptions();
                }
            } else {
                // An existing thread is reset in place, and then the feature record, registrations
                // and subscriptions are replayed into it.
                manager.jmDnsThread.reset();
                manager.refreshMilinkService();
                manager.refreshRegistrations();
                manager.refreshSubscriptions();
            }
        }
    }

    /**
     * 重新使用JmDNS监听此前监听过的服务
     */
    final void refreshSubscriptions() {
        if (null != jmDnsThread) {
            /**
             * 重新使用JmDNS监听此前监听过的服务
             */
            for (UdtListenManager listen : new ArrayList<UdtListenManager>(subscriptions.values())) {
                jmDnsThread.subscribe(listen.getName());
            }
        } else {
            Log.e(TAG,
                    "UDTJmDNSThread not available, refresh listen service failed!");
        }
    }

    /**
     * 重置JmDNS线程，若线程不存在则启动，之后刷新全部注册和监听信息
     */
    static void resetJmDnsService(UdtDiscoverManager manager) {
        synchronized (manager.lock) {
            // A missing thread is created and awaited; an existing one is reset. The replay then
            // follows in the same order as in startJmDnsService.
            if (null == manager.jmDnsThread) {
                manager.jmDnsThread = new JmDnsThread(manager.context, manager);
                manager.jmDnsThread.start();
                if (!manager.waitForThreadReady()) {
                    Log.e(TAG, "Timeout and JmDNS not initiated");
                } else {
                    Log.i(TAG, "JmDNS service started");
                    manager.refreshMilinkService();
                    manager.refreshRegistrations();
                    manager.refreshSubscriptions();
                }
            } else {
                manager.jmDnsThread.reset();
                manager.refreshMilinkService();
                manager.refreshRegistrations();
                manager.refreshSubscriptions();
            }
        }
    }

    /**
     * 此函数关闭JmDNS本地监测定时器，不应提供给外界使用
     */
    final void stopCheckTimer() {
        if (null != checkTimer) {

            // The task and the timer are both cancelled, the timer is purged and both fields are
            // cleared, so the next startCheckTimer builds fresh ones.
            checkTask.cancel();
            checkTimer.cancel();
            checkTimer.purge();
            checkTimer = null;
            checkTask = null;
        } else {
            Log.i(TAG, "No JmDNSCheckTimer, no need close");
        }
    }

    /**
     * 关闭JmDNS线程并等待其结束
     */
    static void stopJmDnsService(UdtDiscoverManager manager) {
        synchronized (manager.lock) {
            if (null != manager.jmDnsThread) {
                manager.jmDnsThread.quit();
                try {
                    // join blocks until the thread has exited; the field is cleared afterwards,
                    // even when join is interrupted.
                    manager.jmDnsThread.join();
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.toString());
                }
                manager.jmDnsThread = null;
                Log.d(TAG, "JmDNS service stopped");
            } else {
                Log.d(TAG, "JmDNS service already stopped");
            }
        }
    }

    /**
     * 反注册Discover回调<br>
     *
     * @param id 反注册关注的服务类型的Discover的id
     * @return 反注册关注的服务类型的结果，0代表成功
     */
    public final int removeCallback(int id) {
        // Always returns 0, also for an id that was never registered.
        callbacks.remove(id);
        Log.i(TAG, "Remove call back in UDTDiscoverCallbackManager success");
        return 0;
    }

    /**
     * 注册Discover回调<br>
     *
     * @param id       回调的id
     * @param callback 自定义的回调
     * @return 注册回调的结果
     */
    public final int registerCallback(int id, DiscoverCallback callback) {
        // A second call with the same id replaces the earlier callback. Hashtable rejects null, so
        // callback must not be null. Always returns 0.
        callbacks.put(id, callback);
        Log.i(TAG, "Regist call back in UDTDiscoverCallbackManager success");
        return 0;
    }

    /**
     * 订阅服务类型，如果是新的服务，需要启动线程监听局域网中符合条件的设备
     *
     * @param id   Discover的id
     * @param type 要订阅的服务类型
     * @return 订阅是否成功
     */
    public final int subscribeService(int id, String type) {
        // The callback is looked up by id, so registerCallback with the same id must come first;
        // otherwise null is handed to the listen manager.
        UdtListenManager listenManager = subscriptions.get(type);
        /**
         * 如果服务类型不存在，则创建UdtListenManager来完成此任务
         */
        if (null == listenManager) {
            Log.i(TAG, type + " not listened, Try to regist!");

            /**
             * 创建关注此服务的管理器
             */
            UdtListenManager manager = new UdtListenManager(type);
            /**
             * 注册具体的callback
             */
            manager.registerCallback(id, callbacks.get(id));
            /**
             * 存入列表
             */
            subscriptions.put(type, manager);

            /**
             * 向JmDNS发出监听请求
             */
            if (null != jmDnsThread) {
                // The subscription is stored even without a thread, and refreshSubscriptions
                // replays it once the thread starts. Both branches return 0.
                jmDnsThread.subscribe(type);
            } else {
                Log.e(TAG, "JmDNS thread not ready!");
            }

            Log.i(TAG, "Regist subscibed service success");

        } else {
            /**
             * 如果服务类型存在，只需简单注册Discover
             */
            Log.i(TAG, type + " now listened, no need regist");

            /**
             * 注册具体的callback
             */
            listenManager.registerCallback(id, callbacks.get(id));
        }
        return 0;
    }

    /**
     * 注册服务到MiLink上<br>
     * 此注册服务并非程序自身的功能，而是与外界进行交互的服务
     *
     * @param data 需要注册的服务的源数据
     * @return 注册服务的结果
     */
    public final int registerService(ParcelService data) {
        /**
         * 预定义返回值
         */
        int errCode = -1;
        // errCode stays -1 for a duplicate or when no thread exists. In the second case the
        // service is still kept in registry, and refreshRegistrations registers it later.
        ServiceData service = new ServiceData(data);
        /**
         * 如果服务类型存在，则注册失败
         */
        if (null != registry.findService(service)) {
            Log.i(TAG, "Service already register, regist failed!");
        } else {
            /**
             * 如果服务类型不存在，则将本地注册服务注册进本类到JmDNS
             */

            registry.add(service);

            /**
             * 向JmDNS注册服务
             */
            if (null != jmDnsThread) {
                jmDnsThread.registerService(service);
                /** 注册服务的结果设置为0，代表成功 */
                errCode = 0;
            } else {
                Log.e(TAG, "UDTJmDNSThread not ready, regist failed!");
            }
        }
        return errCode;
    }

    /**
     * 寻找局域网内的设备
     *
     * @param type    要寻找的设备类型
     * @param devices 返回的设备
     * @return 寻找设备的结果
     */
    public final int queryDevices(String type, List<ParcelDeviceData> devices) {
        /**
         * 预定义返回值
         */
        int errCode = -1;
        /**
         * 服务类型不存在，则查询失败
         */
        UdtListenManager listenManager = subscriptions.get(type);
        // Only subscribed types can be queried; otherwise devices is left untouched and -1 is
        // returned.
        if (null != listenManager) {
            listenManager.fillDeviceList(devices);
            /** 返回值设置为0，代表成功 */
            errCode = 0;
        } else {
            Log.e(TAG, type + " not listened, query failed!");
        }
        return errCode;
    }

    /**
     * 启动相应服务
     */
    public final void start() {
        /**
         * 初始化本地描述字段
         */
        advertisedService.name = NetworkUtils.getDeviceName(context);
        // advertisedService and localService start with the same name, type, port and loopback
        // address; refreshMilinkService adds the TXT data later.
        advertisedService.type = "_milink._tcp.local.";
        advertisedService.port = 6093;
        advertisedService.addresses = new String[1];
        advertisedService.addresses[0] = "127.0.0.1";

        /** 初始化注册服务描述字段 */
        localService.name = NetworkUtils.getDeviceName(context);
        localService.type = "_milink._tcp.local.";
        localService.port = 6093;
        localService.addresses = new String[1];
        localService.addresses[0] = "127.0.0.1";

        String discoverString = "mac=" + NetworkUtils.getEthernetMacAddress();
        // Each entry is a length char followed by its text. "tcp=6093" has 8 chars, so it becomes
        // char 8 then "tcp=6093"; the mac and udp entries are built the same way.
        txtRecord = String.format("%c%s%c%s%c%s", discoverString.length(),
                discoverString, ("tcp=" + 6093).length(), "tcp=" + 6093,
                ("udp=" + 6094).length(), "udp=" + 6094);

        /**
         * 注册BroadcastReceiver
         */
        if (null != context) {

            /**
             * 注册对以太网口的监听
             */
            IntentFilter ethFilter = new IntentFilter(
                    "android.net.ethernet.ETH_STATE_CHANGED");
            context.registerReceiver(ethReceiver, ethFilter);

            Log.d(TAG, "Register eth BCR success");

            /**
             * 注册对Wifi口的监听
             */
            IntentFilter wifiFilter = new IntentFilter(
                    WifiManager.NETWORK_STATE_CHANGED_ACTION);
            context.registerReceiver(wifiReceiver, wifiFilter);

            Log.d(TAG, "Register wifi BCR success");

            /**
             * 注册SCREEN ON事件
             */
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            context.registerReceiver(screenReceiver, screenFilter);

            Log.d(TAG, "Register screen on BCR success");

            /**
             * 注册DEVICE NAME CHANGED事件，以最高优先级接收
             */
            IntentFilter deviceNameFilter = new IntentFilter();
            deviceNameFilter.addAction("com.evlerio.duokantv.DEVICE_NAME_CHANGED");
            // Maximum priority places this receiver first when the broadcast is delivered in
            // order.
            deviceNameFilter.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(deviceNameReceiver, deviceNameFilter);
            Log.d(TAG, "Register device name changed BCR success");

            Log.d(TAG, "Regist BroadcastReceiver success");

        } else {
            Log.e(TAG, "Regist BroadcastReceiver faield!");
        }

        /**
         * 启动工作线程
         */
        Thread r = new Thread(new LooperRunnable(this));
        // The worker thread starts last; until handler is set, startJmDnsThread, resetJmDnsThread
        // and stop only log.
        r.start();

    }

    /**
     * JmDNS Service Listener Add事件的回调<br>
     *
     * @param data 新加入的服务的源数据
     */
    public final void notifyServiceAdded(ServiceData data) {
        /**
         * 查询是否关注该服务
         */
        UdtListenManager listen = this.subscriptions.get(data.type);

        /**
         * 向服务注册中心注册该服务信息
         */
        if (null != listen) {
            listen.addService(data);
        } else {
            Log.e(TAG, data.type + " not in listen list, try to remove!");
            // An event for a type that is no longer subscribed drops the type here and stops JmDNS
            // from listening for it.
            subscriptions.remove(data.type);

            if (null != jmDnsThread) {
                jmDnsThread.unsubscribe(data.type);
            } else {
                Log.e(TAG,
                        "UDTJmDNSThread not available, no need post regist subscibed service");
            }
        }
    }

    /**
     * 取消订阅服务
     *
     * @param id   这个订阅的Discover的id
     * @param type 要取消订阅的服务类型
     * @return 取消订阅的结果，0代表成功
     */
    public final int unsubscribeService(int id, String type) {
        UdtListenManager listenManager = subscriptions.get(type);
        /**
         * 如果服务类型存在，则移除此id的Discover
         */
        if (null != listenManager) {
            // The type is dropped and unsubscribed only once its last callback leaves; the method
            // returns 0 in every case, also for an unknown type.
            Log.i(TAG, type + " is listening, Try to remove!");
            /**
             * 清除监听此服务的本type的Discover
             */
            listenManager.unregisterCallback(id);
            /**
             * 如果此时监听此服务的Discover为空，则停止服务
             */
            if (listenManager.isCallbackEmpty()) {
                /**
                 * 清空订阅列表
                 */
                subscriptions.remove(type);
                /**
                 * 停止监听此服务
                 */
                if (null != jmDnsThread) {
                    jmDnsThread.unsubscribe(type);
                } else {
                    Log.e(TAG, "JmDNS thread not ready!");
                }
            }
            Log.i(TAG, "Remove subscibed service success");
        } else {
            /**
             * 如果此时希望移除的服务类型不存在，则直接成功返回
             */
            Log.i(TAG, type + " not listened, No need remove");
        }
        return 0;
    }

    /**
     * 反注册服务到MiLink上
     *
     * @param data 需要反注册的服务的源数据
     * @return 反注册的结果
     */
    public final int unregisterService(ParcelService data) {
        /**
         * 预定义返回值
         */
        int errCode = -1;
        // Mirrors registerService, returning -1 when the service is unknown or no thread exists.
        // In the second case it is still removed from registry, so it is not replayed later.
        ServiceData service = new ServiceData(data);
        /**
         * 如果服务类型不存在，则移除失败
         */
        if (null == registry.findService(service)) {
            Log.i(TAG, "Service already removed, remove failed!");
        } else {
            /**
             * 如果服务存在，则将本地注册服务自注册中心移除
             */
            registry.remove(service);

            /**
             * 向JmDNS反注册服务
             */
            if (null != this.jmDnsThread) {
                jmDnsThread.unregisterService(service);
                /** 反注册服务的结果设置为0，代表成功 */
                errCode = 0;
            } else {
                Log.e(TAG, "UDTJmDNSThread not ready, remove failed!");
            }
        }
        return errCode;
    }

    /**
     * 停止服务
     */
    public final void stop() {
        /**
         * 注销本地注册的BroadcastReceiver
         */
        if (null != context) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so stop() needs an earlier start().
            context.unregisterReceiver(ethReceiver);
            context.unregisterReceiver(wifiReceiver);
            context.unregisterReceiver(screenReceiver);
            context.unregisterReceiver(deviceNameReceiver);
            Log.d(TAG, "Remove BroadcastReceiver success");
        } else {
            Log.e(TAG, "Remove BroadcastReceiver faield!");
        }

        /**
         * 停止监测JmDNSThread线程的定时器
         */
        stopCheckTimer();

        if (null != handler) {
            // Posted in this order, the two runnables run in the same order on the handler's
            // thread.
            handler.post(new CloseServiceRunnable(this));
            handler.post(new QuitHandlerRunnable(this));
        } else {
            Log.e(TAG, "Handler not ready, close JmDNS service failed!");
        }
    }

    /**
     * JmDNS Service Listener Remove事件的回调<br>
     *
     * @param data 被移除的服务的源数据
     */
    public final void notifyServiceRemoved(ServiceData data) {
        /**
         * 查询是否关注该服务
         */
        UdtListenManager manager = subscriptions.get(data.type);
        /**
         * 从服务注册中心移除该服务信息
         */

        if (null != manager) {
            // Removals for an unsubscribed type are handled as in notifyServiceAdded.
            manager.removeService(data);
        } else {
            Log.e(TAG, data.type + " not in listen list, try to remove!");
            subscriptions.remove(data.type);

            if (null != jmDnsThread) {
                jmDnsThread.unsubscribe(data.type);
            } else {
                Log.e(TAG,
                        "UDTJmDNSThread not available, no need post remove subscibed service");
            }

        }

    }

    /**
     * 给自身增加一个特征
     *
     * @param id       特征的id
     * @param strValue 需要增加的特征
     * @return 增加特征的结果
     */
    public final int addFeature(int id, String strValue) {
        // Entries are stored length-prefixed: addFeature(3, "ab") builds "3=ab" (4 chars) and
        // stores char 4 followed by it. An identical value for the same id returns -1 without a
        // refresh; a different value replaces the old one and re-advertises.
        String last = this.features.get(id);
        String current = id + "=" + strValue;
        current = String.format("%c%s", current.length(), current);
        int result = -1;

        if (!current.equals(last)) {
            this.features.put(id, current);
            result = 0;

            refreshMilinkService();
        } else {
            Log.i(TAG, "Feature already registed");
        }

        return result;
    }

    /**
     * 移除一个特征
     *
     * @param id       特征的id
     * @param strValue 之前的注册信息
     * @return 移除特征的结果
     */
    public final int removeFeature(int id, String strValue) {
        String last = this.features.get(id);
        String current = id + "=" + strValue;
        current = String.format("%c%s", current.length(), current);
        int result = -1;

        // Removal needs the exact id and value that were added; any other value keeps the feature
        // and returns -1.
        if (current.equals(last)) {

            features.remove(id);

            result = 0;

            refreshMilinkService();
        } else {
            Log.i(TAG, "Feature already removed!");
        }

        return result;
    }

}
