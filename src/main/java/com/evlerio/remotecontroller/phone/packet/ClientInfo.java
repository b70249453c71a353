/*
 * Client description packet that PacketResolver encodes under type code 0x3C, carrying the OS, app
 * package and version, and the names of supported functions as JSON.
 */
package com.evlerio.remotecontroller.phone.packet;

import com.alibaba.fastjson.annotation.JSONField;

public class ClientInfo extends BasePacket {
  @JSONField(name = "os")
  public String os = "android";
  @JSONField(name = "appPackage")
  public String appPackage;
  @JSONField(name = "appVersionName")
  public String appVersionName;
  @JSONField(name = "appVersionCode")
  public int appVersionCode;
  /**
   * Defaults to a single entry, so a packet left unchanged still lists sendHeartbeat.
   */
  @JSONField(name = "funcs")
  public String[] funcs = new String[]{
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
