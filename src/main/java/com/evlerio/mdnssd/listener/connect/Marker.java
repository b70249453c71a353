/*
 * Empty interface that declares no methods and carries no behavior.
 */
package com.evlerio.mdnssd.listener.connect;

public interface Marker {

}
