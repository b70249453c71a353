/*
 * Declares an empty package-private class in the socket package, without members.
 */
package com.evlerio.network.socket;

class SocketPlaceholder {
}
