package com.xiaomi.milink.discover.binder;

import android.os.IInterface;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.ParcelService;

import java.util.List;

/**
 * Discover框架提供的服务接口<br>
 *
 */
public interface DiscoverService extends IInterface {

    /**
     * 注册回调接口
     *
     * @param id       Discover回调接口id
     * @param callback Discover的回调接口
     * @return 注册成功返回0，注册失败返回非0
     */
    public int registerCallback(int id,
                                DiscoverCallback callback);

    /**
     * 移除回调接口
     *
     * @param id 待移除的回调接口id
     * @return 移除成功返回0，移除失败返回非0
     */
    public int removeCallback(int id);

    /**
     * 注册关注的设备类型
     *
     * @param id   Discover回调接口id
     * @param type 待注册的设备类型标识
     * @return 订阅成功返回0，订阅失败返回非0
     */
    public int subscribeService(int id, String type);

    /**
     * 反注册关注的设备类型
     *
     * @param id   Discover回调接口id
     * @param type 取消注册的设备类型
     * @return 移除成功返回0，移除失败返回非0
     */
    public int unsubscribeService(int id, String type);

    /**
     * 注册本机运行的服务
     *
     * @param data 描述本机运行服务的源数据
     * @return 注册成功返回0，注册失败返回非0
     */
    public int registerService(ParcelService data);

    /**
     * 反注册本机运行的服务
     *
     * @param data 描述本机以注册服务的源数据
     * @return 移除成功返回0，移除失败返回非0
     */
    public int unregisterService(ParcelService data);

    /**
     * 查询局域网中的在线的设备
     *
     * @param type    设备类型
     * @param devices 查询到的设备列表
     * @return 查询成功返回0，查询失败返回非0
     */
    public int queryDevices(String type,
                            List<ParcelDeviceData> devices);

    /**
     * 给自身增加一个特征
     *
     * @param id      特征的id
     * @param feature 需要增加的特征
     * @return 添加成功返回0，添加失败返回非0
     */
    public int addFeature(int id, String feature);

    /**
     * 移除一个特征
     *
     * @param id      特征的id
     * @param feature 之前的注册信息
     * @return 移除成功返回0，移除失败返回非0
     */
    public int removeFeature(int id, String feature);

}
