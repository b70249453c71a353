/*
 * Holds the result of a login: a numeric state, a message and a LoginPayload. The payload carries
 * a device code, a token, control and video server addresses, a target device code, a session id,
 * a client address and a list of TV identifiers. Most payload setters return the payload so calls
 * can be chained, but setSessionId and setVideoServer return nothing. toJson renders the payload
 * by hand as a JSON object string.
 */
package app.remote;

import java.util.List;

public class LoginResponse {

    private int state;
    private String message;
    private LoginPayload payload;

    public LoginPayload getPayload() {
        return payload;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPayload(LoginPayload payload) {
        this.payload = payload;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class LoginPayload {

        private String deviceCode;
        private String token;
        private String controlServer;
        private String videoServer;
        private String toDeviceCode;
        private String sessionId;
        private String clientAddress;

        private List<String> tvList;

        public String getControlServer() {
            return controlServer;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getToDeviceCode() {
            return toDeviceCode;
        }

        public String getToken() {
            return token;
        }

        public String getVideoServer() {
            return videoServer;
        }

        public LoginPayload setControlServer(String controlServer) {
            this.controlServer = controlServer;
            return this;
        }

        public LoginPayload setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
            return this;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public LoginPayload setToDeviceCode(String toDeviceCode) {
            this.toDeviceCode = toDeviceCode;
            return this;
        }

        public LoginPayload setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * Takes a raw List, so element types are not checked here; toJson later turns each element
         * into text through string concatenation.
         */
        public LoginPayload setTvList(final List tvList) {
            this.tvList = tvList;
            return this;
        }

        public void setVideoServer(String videoServer) {
            this.videoServer = videoServer;
        }

        /**
         * Builds the text by plain concatenation, wrapping each string field in quotes as it
         * stands, so a null field comes out as the word null inside quotes; sessionId is not among
         * the written fields.
         */
        public String toJson() {
            StringBuffer tvListStr = new StringBuffer();
            // A null or empty list gives an empty array, []. Otherwise every element but the last
            // is written with a trailing comma and the last without one, so a list of a and b
            // gives "a","b".
            if (tvList != null && tvList.size() != 0) {
                for (int i = 0; i < tvList.size() - 1; i++) {
                    tvListStr.append("\"" + tvList.get(i) + "\",");
                }
                tvListStr.append("\"" + tvList.get(tvList.size() - 1) + "\"");
            }
            return "{" +
                    "\"deviceCode\":\"" + deviceCode + "\"," +
                    "\"token\":\"" + token + "\"," +
                    "\"tvList\":[" + tvListStr.toString() + "]," +
                    "\"controlServer\":\"" + controlServer + "\"," +
                    "\"videoServer\":\"" + videoServer + "\"," +
                    "\"toDeviceCode\":\"" + toDeviceCode + "\"," +
                    "\"clientAddress\":\"" + clientAddress + "\"" +
                    "}";
        }

    }

}
