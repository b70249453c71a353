/*
 * Holds one shared device-type string, which starts as "mirror_tv", in an eagerly created
 * singleton that offers only a setter.
 */
package com.xiaomi.mitv.phone.remotecontroller;

public class MirrorConfig {
    private String deviceType = "mirror_tv";

    private static final MirrorConfig instance = new MirrorConfig();

    private MirrorConfig(){

    }

    public static MirrorConfig getInstance(){
        return instance;
    }

    public void setDeviceType(String deviceType){
        this.deviceType = deviceType;
    }
}
