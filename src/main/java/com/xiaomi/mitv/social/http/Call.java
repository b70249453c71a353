/*
 * Binds a NetExecutor to a result type. Each start runs one new CallTask on that executor's thread
 * pool, so calling start twice runs the request twice in parallel.
 */
package com.xiaomi.mitv.social.http;

class Call<T> extends ResultCall<T> {
    final NetExecutor netExecutor;
    final Class<T> type;

    Call(NetExecutor ce, Class<T> clazz) {
        this.netExecutor = ce;
		this.type = clazz;
    }

    @Override
	public void start(ResultCallback<NetResult<T>> callback) {
		CallTask<T> task = new CallTask<T>(this, callback);
		task.executeOnExecutor(netExecutor.executor);
	}
}
