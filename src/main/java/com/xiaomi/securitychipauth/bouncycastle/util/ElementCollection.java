/*
 * Marks element iterables as collections, adding no members of its own.
 */
package com.xiaomi.securitychipauth.bouncycastle.util;

public interface ElementCollection extends ElementIterable
{

}
