/*
 * Empty public class in this package; it declares no members.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

public class Placeholder {
}
