/*
 * Raw Iterable marker type, so its elements come back as plain Object.
 */
package com.xiaomi.securitychipauth.bouncycastle.util;

public interface ElementIterable
    extends Iterable
{
}
