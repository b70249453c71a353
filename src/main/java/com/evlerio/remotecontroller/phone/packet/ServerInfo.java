/*
 * Server description packet that PacketResolver decodes from type code 0x3E, with a version name,
 * a version code held as text and the names of supported functions.
 */
package com.evlerio.remotecontroller.phone.packet;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class ServerInfo extends BasePacket
{
    /**
     * Prints the version fields, the function list, and the inherited enabled flag and timestamp.
     */
    @Override
    public String toString()
    {
        return "ServerInfo{" +
                "versionName='" + versionName + "'" +
                ", versionCode='" + versionCode + "'" +
                ", functions=" + Arrays.toString(funcs) +
                ", mIsRequest=" + enabled +
                "" + timestamp + "'" +
                '}';
    }

    @JSONField(name = "versionName")
    public String versionName;

    @JSONField(name = "versionCode")
    public String versionCode;

    @JSONField(name = "funcs")
    public String[] funcs;
}
