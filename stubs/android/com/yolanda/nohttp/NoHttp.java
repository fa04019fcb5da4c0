// Stand-in for the NoHttp library: creates requests and the queues that run them.
package com.yolanda.nohttp;

import android.app.Application;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

public class NoHttp {

	private static Application context;

	public static void init(Application application) {
		context = application;
	}

	public static Request<String> createStringRequest(String url, RequestMethod method) {
		return new Request<>(url, method);
	}

	public static DownloadRequest createDownloadRequest(String url, String folder, String fileName, boolean isRange, boolean isDeleteOld) {
		return new DownloadRequest(url, folder, fileName);
	}

	public static RequestQueue newRequestQueue() {
		return new RequestQueue();
	}

	public static DownloadQueue newDownloadQueue() {
		return new DownloadQueue();
	}
}
