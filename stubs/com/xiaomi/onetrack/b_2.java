/*
 * Stand-in for the OneTrack analytics SDK's configuration (vendor SDK, not served by any
 * registry), with its builder a_2: app id (q), channel (r), mode (t), exception catcher (s),
 * build (c).
 */
package com.xiaomi.onetrack;

public class b_2 {
    final String appId;
    final String channel;
    final OneTrack.Mode mode;
    final boolean exceptionCatcher;

    b_2(a_2 builder) {
        appId = builder.appId;
        channel = builder.channel;
        mode = builder.mode;
        exceptionCatcher = builder.exceptionCatcher;
    }

    public static class a_2 {
        private String appId;
        private String channel;
        private OneTrack.Mode mode;
        private boolean exceptionCatcher;

        public a_2 q(String appId) {
            this.appId = appId;
            return this;
        }

        public a_2 r(String channel) {
            this.channel = channel;
            return this;
        }

        public a_2 t(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public a_2 s(boolean exceptionCatcher) {
            this.exceptionCatcher = exceptionCatcher;
            return this;
        }

        public b_2 c() {
            return new b_2(this);
        }
    }
}
