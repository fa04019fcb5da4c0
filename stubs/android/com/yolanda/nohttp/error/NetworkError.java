// Stand-in for the NoHttp library: the error for a failed connection or other I/O.
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {

	public NetworkError(Throwable cause) {
		super(cause);
	}
}
