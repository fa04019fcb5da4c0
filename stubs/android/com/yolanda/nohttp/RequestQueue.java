// Stand-in for the NoHttp library: runs requests on background threads and answers on the main thread.
package com.yolanda.nohttp;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yolanda.nohttp.error.ServerError;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class RequestQueue {

	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler main = new Handler(Looper.getMainLooper());

	public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
		executor.execute(() -> run(what, request, listener));
	}

	@SuppressWarnings("unchecked")
	private <T> void run(int what, Request<T> request, OnResponseListener<T> listener) {
		if (request.canceled)
			return;
		deliver(request, () -> listener.onStart(what));
		long start = SystemClock.elapsedRealtime();
		int code = 0;
		HttpURLConnection conn = null;
		try {
			conn = request.connect();
			code = conn.getResponseCode();
			if (code >= 500)
				throw new ServerError("HTTP " + code);
			String body;
			try (InputStream in = conn.getInputStream()) {
				body = new String(in.readAllBytes(), UTF_8);
			}
			Response<T> response = new Response<>((T) body);
			deliver(request, () -> listener.onSucceed(what, response));
		} catch (Exception e) {
			Exception error = Request.error(e);
			int responseCode = code;
			long millis = SystemClock.elapsedRealtime() - start;
			deliver(request, () -> listener.onFailed(what, request.url, null, error, responseCode, millis));
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		deliver(request, () -> listener.onFinish(what));
	}

	private void deliver(Request<?> request, Runnable callback) {
		main.post(() -> {
			if (!request.canceled)
				callback.run();
		});
	}
}
