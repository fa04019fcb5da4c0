// Stand-in for the NoHttp library: the callbacks of a download, called on the main thread.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

public interface DownloadListener {

	void onDownloadError(int what, Exception exception);

	void onStart(int what, boolean isResume, long beforeLength, Headers responseHeaders, long allCount);

	/** fileCount: the bytes written so far. */
	void onProgress(int what, int progress, long fileCount);

	void onFinish(int what, String filePath);

	void onCancel(int what);
}
