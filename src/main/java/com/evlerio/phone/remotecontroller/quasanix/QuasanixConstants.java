/*
 * Declares an empty final class with no fields or methods.
 */
package com.evlerio.phone.remotecontroller.quasanix;

public final class QuasanixConstants {
}
