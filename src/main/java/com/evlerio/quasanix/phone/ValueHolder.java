/*
 * Mutable int box linked to a ClientThread. It starts at 0 and has plain, unsynchronised get and
 * set.
 */
package com.evlerio.quasanix.phone;

public class ValueHolder {

	final ClientThread owner;
  private int value;

  public ValueHolder(ClientThread owner) {
    this.owner = owner;
	value = 0;
  }

  public int getValue() {
    return value;
  }

  public void setValue(int val) {
    value = val;
  }
}
