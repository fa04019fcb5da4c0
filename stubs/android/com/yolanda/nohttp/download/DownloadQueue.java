// Stand-in for the NoHttp library: runs downloads on background threads and reports on the main thread.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {

	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler main = new Handler(Looper.getMainLooper());

	public void add(int what, DownloadRequest request, DownloadListener listener) {
		executor.execute(() -> request.download(what, listener, main));
	}
}
