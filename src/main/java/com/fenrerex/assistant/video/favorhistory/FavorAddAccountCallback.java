/*
 * Receives the account manager's answer after an account had to be added before saving a favorite.
 * A true "booleanResult" in the result bundle hands the stored context, media, callback, flag and
 * account on to VideoFavorHistoryUtils.addFavorite; a false value, or any exception while reading
 * the result, reports false to the callback when there is one.
 */
package com.fenrerex.assistant.video.favorhistory;

import android.util.Log;

final class FavorAddAccountCallback implements android.accounts.AccountManagerCallback<android.os.Bundle> {
    final android.content.Context context;
    final com.fenrerex.assistant.video.model.VideoMediaInfo videoModel;
    final FavorActionCallback callback;
    /**
     * Not read here; passed unchanged to addFavorite.
     */
    final int flag;
    final android.accounts.Account account;

    FavorAddAccountCallback(android.content.Context context1,
                            com.fenrerex.assistant.video.model.VideoMediaInfo videomediainfo,
                            FavorActionCallback favoractioncallback, int i,
                            android.accounts.Account account1) {
        context = context1;
        videoModel = videomediainfo;
        callback = favoractioncallback;
        flag = i;
        account = account1;
    }

    @Override
    public void run(android.accounts.AccountManagerFuture<android.os.Bundle> accountmanagerfuture) {
        try {
            // getResult throws if the account request was cancelled or failed; the catch below
            // turns that into the same false result.
            if (accountmanagerfuture.getResult()
                    .getBoolean("booleanResult")) {
                com.fenrerex.assistant.video.favorhistory.VideoFavorHistoryUtils
                        .addFavorite(context, videoModel, callback, flag, account);
            } else {
                Log.d(
                        "VideoFavorHistoryUtils",
                        "Add account failed or not finished!"
                );
                if (callback != null) {
                    callback.onResult(false);
                    return;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }
}
