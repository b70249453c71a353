/*
 * Normal carries data, Exit ends a worker loop, Unknown is default.
 */
package com.evlerio.network.socket;

enum MessageType {
  Unknown,
  Exit,
  Normal,
}
