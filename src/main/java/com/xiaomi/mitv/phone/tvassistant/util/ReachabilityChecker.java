/*
 * Worker-thread body for IpInputManager: a reachable address is probed on port 6087, otherwise the
 * listener, if set, receives error -1.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

final class ReachabilityChecker implements Runnable {
        final String ip;

        ReachabilityChecker(String ip) {
            this.ip = ip;
        }

        @Override
        public void run() {
            if (IpInputManager.isReachable2(ip)) IpInputManager.browseMdns(ip, 6087);
            else if (IpInputManager.listener != null)
                IpInputManager.listener.onError(-1);
        }
    }
