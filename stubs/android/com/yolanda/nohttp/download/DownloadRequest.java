// Stand-in for the NoHttp library: a GET request whose body is written to folder/fileName (always from the start).
package com.yolanda.nohttp.download;

import android.os.Handler;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.ServerError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DownloadRequest extends Request<Void> {

	private final File file;

	public DownloadRequest(String url, String folder, String fileName) {
		super(url, RequestMethod.GET);
		file = new File(folder, fileName);
	}

	void download(int what, DownloadListener listener, Handler main) {
		HttpURLConnection conn = null;
		try {
			if (canceled) {
				main.post(() -> listener.onCancel(what));
				return;
			}
			conn = connect();
			int code = conn.getResponseCode();
			if (code >= 500)
				throw new ServerError("HTTP " + code);
			InputStream in = conn.getInputStream();
			long allCount = conn.getContentLength();
			Headers headers = new Headers(conn.getHeaderFields());
			main.post(() -> listener.onStart(what, false, 0, headers, allCount));
			file.getParentFile().mkdirs();
			long count = 0;
			int percent = -1;
			try (InputStream body = in; OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; !canceled && (n = body.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
					count += n;
					int now = allCount > 0 ? (int) (count * 100 / allCount) : 0;
					if (now != percent) {
						percent = now;
						long written = count;
						main.post(() -> listener.onProgress(what, now, written));
					}
				}
			}
			if (canceled) {
				file.delete();
				main.post(() -> listener.onCancel(what));
			} else {
				main.post(() -> listener.onFinish(what, file.getAbsolutePath()));
			}
		} catch (Exception e) {
			Exception error = error(e);
			main.post(() -> listener.onDownloadError(what, error));
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
