/*
 * Stand-in for the store module's API manager (vendor SDK, not served by any registry), the
 * object the module hands to the host's AppStoreApiProvider.onInitial. The app calls none of its
 * members, so the stand-in holds none.
 */
package com.xiaomi.miot.store.api;

public class AppStoreApiManager {
}
