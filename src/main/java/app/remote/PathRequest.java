/*
 * Carries an incoming routed request: its path, the sending device code, and its data both as raw
 * text and as a parsed JSON object. The RemoteMessage constructor copies the path, sender and data
 * from a received message and then tries to parse the data. The no-argument constructor leaves the
 * data text as {} and every other field null, for callers to fill through the setters.
 */
package app.remote;

import org.json.JSONException;
import org.json.JSONObject;

public class PathRequest {

    private String path;
    private String dataStr = "{}";
    private JSONObject dataJson;
    private String sendDeviceCode;
    private String toDeviceCode;

    public JSONObject getDataJson() {
        return dataJson;
    }

    public String getDataStr() {
        return dataStr;
    }

    public String getPath() {
        return path;
    }

    public String getSendDeviceCode() {
        return sendDeviceCode;
    }

    public String getToDeviceCode() {
        return toDeviceCode;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSendDeviceCode(String sendDeviceCode) {
        this.sendDeviceCode = sendDeviceCode;
    }

    public void setToDeviceCode(String toDeviceCode) {
        this.toDeviceCode = toDeviceCode;
    }

    @Override
    public String toString() {
        return "PathRequest{" +
                    "path='" + path + '\'' +
                    ", sendDeviceCode='" + sendDeviceCode + '\'' +
                    ", toDeviceCode='" + toDeviceCode + '\'' +
                    ", dataStr='" + dataStr + '\'' +
                    ", dataJson=" + dataJson +
                    '}';
    }

    public PathRequest(RemoteMessage remoteMessage) {
        path = remoteMessage.getPath();
        sendDeviceCode = remoteMessage.getFromDeviceId();
        dataStr = remoteMessage.getData();
        try {
            // Parsing happens only here; setDataStr does not touch dataJson, so after a later
            // setDataStr call the text and the parsed object can differ.
            dataJson = new JSONObject(dataStr);
        } catch (JSONException e) {
            // data is not a JSON object; dataJson stays null
        }
    }

    public PathRequest() {

    }
}
