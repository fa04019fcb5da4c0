// Stand-in for the NoHttp library: the error for a malformed URL.
package com.yolanda.nohttp.error;

public class URLError extends Exception {

	public URLError(Throwable cause) {
		super(cause);
	}
}
