package quasanix.model;

/**
 * What the TV answers to an auth request that needs a code: its id, the encrypted key that the
 * code unlocks, and the text appended to the code before it is hashed.
 */
public class DeviceIdentity {
    private String deviceId;
    private String deviceCode;
    private String verifyCodeAdditional;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getVerifyCodeAdditional() {
        return verifyCodeAdditional;
    }

    public void setVerifyCodeAdditional(String verifyCodeAdditional) {
        this.verifyCodeAdditional = verifyCodeAdditional;
    }
}
