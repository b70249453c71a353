package com.ixvivex.remotecontrol.model.constant;

public enum ProtocolTypeEnum {
    REQUEST, RESPONSE
}
