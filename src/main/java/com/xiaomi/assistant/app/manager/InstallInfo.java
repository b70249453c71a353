/*
 * A queued install request that pairs an untyped param with its InstallType. For APPID the handler
 * reads param as a Pair of String and Integer, and toString feeds the invalid-params log.
 */
package com.xiaomi.assistant.app.manager;

/*package*/ class InstallInfo {
    Object param;
    InstallType type;

    final AppInstallManager owner;

    public InstallInfo(AppInstallManager owner, Object param, InstallType type) {
        this.owner = owner;
        this.param = param;
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("InstallInfo{");

        sb.append("param=").append(param);
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }
}
