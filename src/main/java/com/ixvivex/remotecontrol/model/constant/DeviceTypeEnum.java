package com.ixvivex.remotecontrol.model.constant;

/**
 * Sender kind carried in bits 2-4 of a relay message's flag.
 */
public enum DeviceTypeEnum {
    UNKNOWN, PHONE, TV, SERVER
}
