/*
 * Declares no fields or methods.
 */
package com.xiaomi.milink.udt.api;

public class UdtApi {


}
