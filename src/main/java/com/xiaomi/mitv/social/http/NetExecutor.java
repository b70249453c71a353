/*
 * Runs one NetRequest and turns its response into a NetResult of a requested type, with an
 * optional disk cache and bounded retries. execute looks up an MD5 key of request.toString() in a
 * process-wide DiskCache. On a miss it falls back to fetchOnline, which checks connectivity and
 * then calls the Fetcher or NetUtils.send. It parses the text with JsonDeserializer unless String
 * is wanted, and can store successful text in the cache. asType and asString wrap this instance in
 * a Call, which runs execute on this instance's own cached thread pool. The shared cache is
 * created only after some instance gets a successful result, so lookups before that find no cache.
 */
package com.xiaomi.mitv.social.http;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mitv.social.deserializer.exception.DeserializeException;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import cache.DiskCache;
import cache.DiskCacheFactory;
import log.DebugLog;
import com.xiaomi.mitv.social.deserializer.JsonDeserializer;
import app.io.CodecUtils;
import app.io.DeviceIdHelper;

public final class NetExecutor {
	  private NetRequest request;
	    /**
	     * Called with the request before each online fetch, but not on cache hits; it runs before
	     * the connectivity check, so it also fires when the network is down.
	     */
	    public RequestListener listener;

	    public static interface Fetcher {
	        NetResult<String> fetch(NetRequest request);
	    }

	    /**
	     * When set, it replaces NetUtils.send as the transport; it is private and never assigned
	     * in this class, so NetUtils.send is used.
	     */
	    private Fetcher fetcher;

	    public static interface RequestListener {
	        void onRequest(NetRequest request);
	    }

	    private Context context;

	    /**
	     * Each NetExecutor owns its own pool, and threads are created on demand for concurrent
	     * Calls.
	     */
	    Executor executor = Executors.newCachedThreadPool();

	    public NetExecutor(Context context, NetRequest request) {
	        // Keeps only the application context, so this long-lived object does not hold an
	        // Activity; context must not be null.
	        this.context = context.getApplicationContext();
	        this.request = request;
	    }
	    
	    /**
	     * Shared by every instance and null until the first successful result; volatile for the
	     * double-checked locking in initCache.
	     */
	    private static volatile DiskCache diskCache;

	    private static int maxCacheSize = 10*1024*1024; // 10M
	    
	    private static void initCache(Context context) {
	        if (diskCache == null) {
	            synchronized (DiskCache.class) {
	                if (diskCache == null) {
	                    diskCache = DiskCacheFactory.create(context, maxCacheSize);
	                    diskCache.initialize();
	                }
	            }
	        }
	    }
	    
	    /**
	     * expiresAt is an absolute time: expireInMS 43200000 (12 h) at current time t gives t +
	     * 43200000.
	     */
	    private static DiskCache.CacheEntry createCacheEntry(int expireInMS, 
                String result) {
	    			DiskCache.CacheEntry entry = new DiskCache.CacheEntry();
	    			entry.data = result.getBytes();
	    			entry.expiresAt = System.currentTimeMillis() + expireInMS;
	    			return entry;
	    }

	    /**
	     * With no active connection it returns NETWORK_ERROR without sending anything, and execute
	     * treats that as retryable.
	     */
	    private NetResult<String> fetchOnline(Context context, NetRequest request) {
	        if (listener != null) {
	            listener.onRequest(request);
	        }
	        if (!NetUtils.isNetworkAvailable(context)) {
	            return new NetResult<String>(NetStatus.NETWORK_ERROR, "no available network");
	        }
	        
	        if (fetcher != null) {
	            return fetcher.fetch(request);
	        } else {
	        	return NetUtils.send(request);
	        }
	    }
	    
	    /**
	     * Extra attempts after the first one; execute caps it at RETRY_COUNT_MAX.
	     */
	    private int retryCount = 0;
	    private int cacheExpireMs = 12*60*60*1000; // 12 hours
	    /**
	     * Only when true are successful results written to the cache; false by default.
	     */
	    private boolean saveCache = false;
	    /**
	     * When true, the entry for the key is removed before each lookup, which forces a network
	     * fetch.
	     */
	    private boolean refreshCache = false;
	    		
	    final <T2> NetResult<T2> execute(Class<T2> clazz) {
	        
	    	boolean needRetry;
	    	// Number of extra attempts: a retryCount below 3 is used as is, otherwise 3. For
	    	// example, setRetryCount(5) gives 3 retries and 4 attempts in all, while 0 gives a
	    	// single attempt.
	    	int retryTime = RETRY_COUNT_MAX;
	    	if (retryCount < RETRY_COUNT_MAX) {
	    		retryTime = retryCount;
	    	}
	    	
	    	NetResult<String> strResult;
	    	do {
	    		needRetry = false;
	    		strResult = null;
	    		
		    	// toString covers method, protocol, host, port, path and params, so the body and
		    	// headers do not change the cache key.
		    	String key = DeviceIdHelper.md5(request.toString());
		    	DebugLog.debug("create key [ %s ]  for [ %s ]", new Object[]{key, clazz.getSimpleName()});
		    	
		    	// The cache is checked again on every attempt, retries included.
		    	if(diskCache != null) {
		    		if (refreshCache) {
		    			diskCache.remove(key);
		    		}
		    		DiskCache.CacheEntry cacheEntry = diskCache.get(key);		    		
		    		if(cacheEntry != null) {
		    			if (cacheEntry.isExpired()) {
		    				DebugLog.debug("%s", "cache expire");
		    				diskCache.remove(key);
		    			} else {
		    				String cacheData = CodecUtils.bytesToString(cacheEntry.data);
		    				// Empty cached text counts as a miss and is dropped.
		    				if (! TextUtils.isEmpty(cacheData)) {
		    					strResult = new NetResult<String>(cacheData);
		    				} else {
		    					diskCache.remove(key);
		    				}
		    				DebugLog.debug("get cache data : %s for key %s", !TextUtils.isEmpty(cacheData), key);
		    			}
		    		} else {
		    			DebugLog.debug("NetExecutor" , "sCache has no entry for key %s", key);
		    		}
		    	} else {
		    		DebugLog.debug("NetExecutor" , "before execute sCache is null");
		    	}
		    			
            	if (strResult == null) {
                	strResult = fetchOnline(context, request);
            	}
            	
            	// Only OK can return from inside the loop; every other status falls through to the
            	// retry countdown.
            	switch (strResult.getStatus()) {
            	case OK:
                    try {
                    	NetResult<T2> result2;
                    	// String results are returned as they are; the unchecked cast holds
                    	// because T2 is String in this branch.
                    	if (clazz == String.class) {
                    		result2 = (NetResult<T2>) strResult;
                    	} else {
                    		// May throw DeserializeException, which becomes an OK-status FAILURE
                    		// result with the exception's code and is not retried.
                    		T2 t2 = JsonDeserializer.fromJson(clazz, strResult.getData());
                    		result2 = new NetResult<T2>(t2);
                    	}

                    	if (result2.isSuccess()) {
                    		// The cache is created only here, after a success, so the first
                    		// request in the process cannot be served from it.
                    		initCache(context);
                            if(diskCache != null && saveCache) {
                            	// Drops any old entry before writing the fresh text under the same
                            	// key.
                            	diskCache.remove(key);
                                DebugLog.debug("put cache data : %s for key %s ", !TextUtils.isEmpty(strResult.getData()), key);
                                diskCache.put(key, createCacheEntry(cacheExpireMs, strResult.getData()));		            
                            }
                    	}
                    	return result2;
                    } catch (DeserializeException e) {
                    	DebugLog.debug("deserialize data failed when ok");
                        return new NetResult<T2>(e.getCode(), e.getMessage());
                    }
            		
            	case NETWORK_ERROR:
            	case SERVER_ERROR:
            		// Only these two statuses wait 250 ms before the next attempt; other failure
            		// statuses retry at once.
            		if (retryTime > 0) { // 重试
                    	sleepBeforeRetry();
                    }
            		break;	
				default:
					DebugLog.debug("default response :" + strResult);
					break;
                }
            	// Each pass uses up one retry; when retryTime reaches 0 the loop ends with the
            	// last failed result.
            	if (retryTime > 0) {
            		retryTime--;
            		needRetry = true;
            	}
            	
	    	} while(needRetry);

	        // Copies status and message from the last failure; this constructor sets the code to
	        // -1.
	        return new NetResult<T2>(strResult.getStatus(), strResult.getMessage());
	    }

	    /**
	     * An interrupt is swallowed, so the retry goes on and the thread's interrupt flag stays
	     * cleared.
	     */
	    private void sleepBeforeRetry() {
        	try {
				// sleep for a while before retry
				Thread.sleep(250);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	    public ResultCall<String> asString() {
	        return asType(String.class);
	    }

	    /**
	     * Returns a new Call each time; nothing is sent until start is called.
	     */
	    public <T> ResultCall<T> asType(Class<T> clazz) {
	        return new Call<T>(this, clazz);
	    }

	    
	    private static final int RETRY_COUNT_MAX = 3;
	    /**
	     * Returns this for chaining; execute caps values above 3.
	     */
	    public NetExecutor setRetryCount(int retryCount) {
	    	this.retryCount = retryCount;
	    	return this;
	    }

	}
