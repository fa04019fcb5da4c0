// Stand-in for the NoHttp library: the callbacks of a request, called on the main thread.
package com.yolanda.nohttp;

public interface OnResponseListener<T> {

	void onStart(int what);

	void onSucceed(int what, Response<T> response);

	void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);

	void onFinish(int what);
}
