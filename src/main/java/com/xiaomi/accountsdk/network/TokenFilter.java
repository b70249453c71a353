/*
 * Rejects null names, names starting with two underscores, and passport_ca_token.
 */
package com.xiaomi.accountsdk.network;

class TokenFilter implements ParamFilter {
    TokenFilter() {
    }

    public boolean isAllowed(String name) {
        return name != null && !name.startsWith("__") && !name.equals("passport_ca_token");
    }
}
