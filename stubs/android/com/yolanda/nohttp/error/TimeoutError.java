// Stand-in for the NoHttp library: the error for a connect or read timeout.
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {

	public TimeoutError(Throwable cause) {
		super(cause);
	}
}
