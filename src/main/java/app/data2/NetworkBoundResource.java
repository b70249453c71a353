/*
 * Abstract loader that exposes a LiveData of Resource states, fed first from a local source and
 * later from saved remote data. init must set the two executors before any instance is built. The
 * constructor then publishes loading, calls loadFromDb on the io executor and wires the source
 * into result on the main executor. Through shouldFetch, subclasses decide whether the local value
 * is final or only shown while loading. requestData saves a fetched value on io, reloads it and
 * publishes success, while onError publishes an error and calls onFetchFailed.
 */
package app.data2;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;

import java.util.concurrent.Executor;

/**
 * @description 数据返回监听
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {
    /**
     * Static and shared by every instance. addSource and setValue are main-thread calls, which is
     * why they are posted to mainExecutor from io work.
     */
    private static Executor mainExecutor, ioExecutor;

    public static void init(Executor main, Executor io) {
        mainExecutor = main;
        ioExecutor = io;
    }

    // 数据源
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    private LiveData<ResultType> dbSource;

    public NetworkBoundResource() {
        if (mainExecutor == null && ioExecutor == null) {
            throw new IllegalStateException("sUI sIO is null,must call init method");
        }
        // setValue here means the constructor itself must run on the main thread.
        result.setValue(Resource.loading(null));
        ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // dbSource is written on the io thread and read later from main-thread callbacks
                // and from requestData and onError.
                dbSource = loadFromDb();
                if (dbSource != null) {
                    mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            result.addSource(dbSource, new Observer<ResultType>() {
                                @Override
                                public void onChanged(ResultType data) {
                                    // Only the first value is handled this way: the observer
                                    // removes itself, then decides. If a fetch is wanted, the
                                    // local value is republished as loading and onLoadFinished
                                    // fires. Otherwise the source is re-added so each later value
                                    // is published as success.
                                    result.removeSource(dbSource);
                                    if (shouldFetch(data)) {
                                        dispatchDbValue();
                                    } else {
                                        result.addSource(dbSource, new Observer<ResultType>() {
                                            @Override
                                            public void onChanged(ResultType newData) {
                                                result.setValue(Resource.success(newData));
                                            }

                                        });
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // With no local source, onLoadFinished still fires, here on the io thread.
                    dispatchDbValue();
                }
            }
        });
    }

    /**
     * Called on the main thread when dbSource is non-null, and on the io thread when it is null.
     */
    private void dispatchDbValue() {
        if (dbSource != null) {
            result.addSource(dbSource, new Observer<ResultType>() {
                @Override
                public void onChanged(ResultType dbData) {
                    result.setValue(Resource.loading(dbData));
                }
            });
        }
        onLoadFinished();
    }

    protected abstract LiveData<ResultType> loadFromDb();

    protected abstract boolean shouldFetch(ResultType dbData);

    public final LiveData<Resource<ResultType>> getResult() {
        return result;
    }

    protected abstract void onFetchFailed(Throwable throwable);

    protected abstract void saveRequestResult(RequestType data);

    protected abstract void onLoadFinished();

    /**
     * Uses postValue rather than setValue, so it may be called from any thread; the data in the
     * error Resource is always null.
     */
    public final void onError(Throwable throwable) {
        if (dbSource != null) {
            result.removeSource(dbSource);
        }
        result.postValue(Resource.error(throwable.getMessage(), null));
        onFetchFailed(throwable);
    }

    /**
     * The old source is removed first so its values stop reaching result. When loadFromDb returns
     * null, the request value itself is published as success through an unchecked cast to
     * ResultType.
     */
    public final void requestData(RequestType data) {
        if (dbSource != null) {
//            remove old data source
            result.removeSource(dbSource);
        }
        ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                saveRequestResult(data);
                final LiveData<ResultType> newData = loadFromDb();
                if (newData != null) {
                    mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            result.addSource(newData, new Observer<ResultType>() {
                                @Override
                                public void onChanged(ResultType data) {
                                    result.setValue(Resource.success(data));
                                }
                            });
                        }
                    });

                } else {
                    mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            result.setValue(Resource.success((ResultType) data));
                        }
                    });
                }
            }
        });
    }
}
