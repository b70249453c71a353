package com.ixvivex.remotecontrol.model.constant;

/**
 * Role of a relay connection: the command channel, the video channel, or a TV online check.
 */
public enum ClientTypeEnum {
    CONTROL, VIDEO, ONLINE_CHECK
}
