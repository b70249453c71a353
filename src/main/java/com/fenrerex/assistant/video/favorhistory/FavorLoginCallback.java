/*
 * Handles the account manager's answer to an add-account step taken before the favorite list is
 * fetched. On a true "booleanResult" it builds an AuthConfig from DeviceUtil's account name, MAC
 * address, device id and screen type, then calls VideoFavorHistoryUtils.requestFavoriteList with
 * it and the stored context, listener and type. On a false value, or any exception from getResult,
 * the listener gets code 2 with an empty JSONObject, a code distinct from the 1 and 3 that
 * FavorFetchThread reports.
 */
package com.fenrerex.assistant.video.favorhistory;

import android.util.Log;

import org.json.JSONObject;

final class FavorLoginCallback implements android.accounts.AccountManagerCallback<android.os.Bundle> {
    final android.content.Context context;
    final FavorResultListener callback;
    final int type;

    FavorLoginCallback(android.content.Context context1, FavorResultListener favorresultlistener, int i) {
        context = context1;
        callback = favorresultlistener;
        type = i;
    }

    @Override
    public void run(android.accounts.AccountManagerFuture<android.os.Bundle> accountmanagerfuture) {
        // Created before the try so both failure paths hand the listener a non-null, empty object.
        JSONObject jsonobject = new JSONObject();
        try {
            if (accountmanagerfuture.getResult()
                    .getBoolean("booleanResult")) {
                Log.d(
                        "VideoFavorHistoryUtils",
                        "Add account succeed!"
                );
                // The AuthConfig is built only here, after the account step succeeded, so the
                // DeviceUtil values are read at that moment and not when this callback was
                // created.
                com.fenrerex.assistant.video.favorhistory.VideoFavorHistoryUtils.requestFavoriteList(
                        new com.xiaomi.mitv.socialtv.common.net.AuthConfig(
                                com.evlerio.remotecontroller.phone.account.DeviceUtil
                                        .getAccountName(context),
                                com.evlerio.remotecontroller.phone.account.DeviceUtil
                                        .getMacAddress(context),
                                com.evlerio.remotecontroller.phone.account.DeviceUtil
                                        .getDeviceId(context),
                                com.evlerio.remotecontroller.phone.account.DeviceUtil
                                        .getScreenType(context)
                        ),
                        context,
                        callback,
                        type
                );
            } else {
                Log.d(
                        "VideoFavorHistoryUtils",
                        "Add account failed or not finished!"
                );
                if (callback != null) {
                    callback.onResult(2, jsonobject);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (callback != null) {
                callback.onResult(2, jsonobject);
            }
        }
    }
}
