/*
 * Holds the target of one connection attempt: the key kind naming the device, the key value, a
 * port, secure and UDT flags, and originKey, which holds the key kind the object was built with.
 * The two short constructors fix the port at 6091 and secure at false.
 */
package com.evlerio.phone.remotecontroller.quasanix;

class ConnectParams
{
  final QuasanixService service;
  int port = 6091;
  String value;
  boolean secure;
  DeviceKeyType keyType;
  DeviceKeyType originKey;
  boolean useUdt;

  public ConnectParams(QuasanixService service, DeviceKeyType keyType, int port, String value, boolean secure, boolean useUdt)
  {
    this.service = service;
    this.port = 6091;
    this.keyType = keyType;
    // This assignment replaces the 6091 set just above, so the port argument is the value that
    // stays.
    this.port = port;
    this.value = value;
    this.secure = secure;
    this.useUdt = useUdt;
    // originKey starts equal to keyType, and toString prints both, so they can be told apart if
    // keyType is reassigned.
    this.originKey = keyType;
  }

  public ConnectParams(QuasanixService service, DeviceKeyType keyType, String value)
  {
    this(service, keyType, 6091, value, false, false);
  }

  public ConnectParams(QuasanixService service, DeviceKeyType keyType, String value, boolean useUdt)
  {
    this(service, keyType, 6091, value, false, useUdt);
  }

  @Override
  public String toString()
  {
    // Only IP keys print the port; for NAME and MAC it is left out, e.g. " (originKey:MAC,connect
    // param:(MAC,value,false))".
    if (this.keyType == DeviceKeyType.IP)
    {
      return " (originKey:" + this.originKey + ",connect param:(" + this.keyType.name() + "," + this.value + ","
          + this.port + "," + this.useUdt + "))";
    } else {
      return " (originKey:" + this.originKey + ",connect param:(" + this.keyType.name() + "," + this.value + ","
          + this.useUdt + "))";
    }
  }
}
