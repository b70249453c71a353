/*
 * Serializable bean holding a channel's display name and numeric id through plain getters and
 * setters. It also implements DataProtocol, so it can be passed wherever that interface is
 * expected.
 */
package com.xiaomi.mitv.phone.assistant.homepage.beans;

import com.ixvivex.feature.base.api.DataProtocol;

import java.io.Serializable;

public class ChannelItem implements DataProtocol, Serializable {
    private String channelName;
    private int channelId;

    public String getChannelName() {
        return channelName;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        // Renders for example ChannelItem{channelName='News', channelId=3}; a null name prints as
        // null.
        return "ChannelItem{" +
                "channelName='" + channelName + '\'' +
                ", channelId=" + channelId +
                '}';
    }
}
