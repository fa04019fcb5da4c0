// Stand-in for the NoHttp library: the error for a 5xx answer.
package com.yolanda.nohttp.error;

public class ServerError extends Exception {

	public ServerError(String message) {
		super(message);
	}
}
