/*
 * Runs NetExecutor.execute for its Call on a pool thread and passes the result to the callback
 * through AsyncTask's onPostExecute, which runs on the main thread. A null callback simply drops
 * the result.
 */
package com.xiaomi.mitv.social.http;

import android.os.AsyncTask;

class CallTask<T> extends AsyncTask<Void, Void, NetResult<T>> {
    final Call<T> call;
    final ResultCallback<NetResult<T>> callback;

    CallTask(Call<T> call, ResultCallback<NetResult<T>> callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    protected NetResult<T> doInBackground(Void... voids) {
        return call.netExecutor.execute(call.type);
    }

    @Override
    protected void onPostExecute(NetResult<T> netResult) {
        if (callback != null) {
            callback.onResult(netResult);
        }
    }

}
