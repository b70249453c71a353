/*
 * Lists three kinds of connect key: NAME, MAC and IP.
 */
package com.evlerio.phone.remotecontroller.quasanix;

enum ConnectType{
	NAME,
	MAC,
	IP
}
