package com.evlerio.remotecontroller.phone.packet;

import com.alibaba.fastjson.annotation.JSONField;

public class ClientInfo extends BasePacket {
  @JSONField(name = "os")
  private String os = "android";
  @JSONField(name = "appPackage")
  private String appPackage;
  @JSONField(name = "appVersionName")
  private String appVersionName;
  @JSONField(name = "appVersionCode")
  private int appVersionCode;
  @JSONField(name = "funcs")
  private String[] funcs = new String[]{
      "sendHeartbeat",
  };

  public void setAppVersionName(String appVersionName) {
    this.appVersionName = appVersionName;
  }

  public void setAppVersionCode(int appVersionCode) {
    this.appVersionCode = appVersionCode;
  }

  public void setAppPackage(String appPackage) {
    this.appPackage = appPackage;
  }
}
