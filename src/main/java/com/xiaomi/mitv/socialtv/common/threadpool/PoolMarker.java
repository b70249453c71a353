/*
 * Declares an empty package-private class with no members.
 */
package com.xiaomi.mitv.socialtv.common.threadpool;

class PoolMarker {

}
