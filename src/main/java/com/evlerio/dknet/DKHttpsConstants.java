/*
 * Nests an enum of five outcome values, from ok through duplicate name.
 */
package com.evlerio.dknet;

public interface DKHttpsConstants {
	
	public enum DKHTTPSResult {
		Result_ok, Result_error, Result_cancel, Result_exception, Result_duplicate_name
	};

	
}
