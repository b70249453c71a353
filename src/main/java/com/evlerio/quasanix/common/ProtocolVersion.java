package com.evlerio.quasanix.common;

/**
 * A protocol's version code (for example 0x01000000) and its description, as the two sides of a
 * link exchange them in the version handshake.
 */
public class ProtocolVersion {
    private int version;
    private String description;

    public ProtocolVersion() {
        this(0, "");
    }

    public ProtocolVersion(int version, String description) {
        this.version = version;
        this.description = description;
    }

    public int getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }
}
