/*
 * Interface with no methods; PoolTask holds one as its callback.
 */
package com.xiaomi.mitv.socialtv.common.threadpool;

public interface TaskCallback
{

}
