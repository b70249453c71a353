package com.ixvivex.remotecontrol.model.constant;

/**
 * SINGLE goes to one device; DOUBLE is answered by the relay server too.
 */
public enum OrientationTypeEnum {
    SINGLE, DOUBLE
}
