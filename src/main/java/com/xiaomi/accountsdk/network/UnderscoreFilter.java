/*
 * Rejects null names and any name starting with an underscore.
 */
package com.xiaomi.accountsdk.network;

class UnderscoreFilter implements ParamFilter {
    UnderscoreFilter() {
    }

    public boolean isAllowed(String name) {
        return name != null && !name.startsWith("_");
    }
}
