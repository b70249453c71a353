/*
 * Declares an empty public class in the network package, without members.
 */
package com.evlerio.network;

public class NetworkPlaceholder {
}
