package com.xiaomi.c.a.a.a;

/**
 * Stand-in for the object-storage (FDS) client's configuration (vendor SDK, not served): holds the
 * credential and the service address. The address is the system property "galaxy.fds.url", else
 * the "fds/" path of the HTTP stand-in that "tvassistant.api.url" names; with neither set every
 * upload fails.
 */
public class a_2 {
    com.xiaomi.c.a.a.a.a.b credential;
    final String endpoint = System.getProperty("galaxy.fds.url",
            System.getProperty("tvassistant.api.url") == null ? null : System.getProperty("tvassistant.api.url") + "fds");

    public void a(com.xiaomi.c.a.a.a.a.b credential) {
        this.credential = credential;
    }
}
