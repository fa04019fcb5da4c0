// Stand-in for the NoHttp library: the error for a host that cannot be resolved.
package com.yolanda.nohttp.error;

public class UnKnownHostError extends Exception {

	public UnKnownHostError(Throwable cause) {
		super(cause);
	}
}
