/*
 * Stand-in for the MSA OAID SDK's result listener (vendor SDK, not served by any registry).
 */
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean supported, IdSupplier supplier);
}
