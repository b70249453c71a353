/*
 * Holds an enabled flag and a name; DeviceManager posts it sticky, passing a binder name as the
 * ssid.
 */
package app.device;

public class WifiStateEvent {

  private boolean enabled;

  private String ssid;

  public WifiStateEvent(boolean enabled, String ssid) {
    this.enabled = enabled;
    this.ssid = ssid;
  }

  public String getSsid() {
    return ssid;
  }

  public boolean getEnabled() {
    return enabled;
  }

}
