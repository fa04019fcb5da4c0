// Stand-in for the NoHttp library: the parsed answer of a request.
package com.yolanda.nohttp;

public class Response<T> {

	private final T result;

	Response(T result) {
		this.result = result;
	}

	public T get() {
		return result;
	}
}
