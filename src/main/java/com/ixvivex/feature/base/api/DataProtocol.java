/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.ixvivex.feature.base.api;

public interface DataProtocol {
}
