// Stand-in for the NoHttp library: a request (URL, method, timeouts, fields) sent with HttpURLConnection.
package com.yolanda.nohttp;

import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Request<T> {

	protected final String url;
	private final RequestMethod method;
	private int connectTimeout = 10 * 1000;
	private int readTimeout = 10 * 1000;
	private final Map<String, Object> params = new LinkedHashMap<>();
	protected volatile boolean canceled;

	protected Request(String url, RequestMethod method) {
		this.url = url;
		this.method = method;
	}

	public void setConnectTimeout(int millis) {
		connectTimeout = millis;
	}

	public void setReadTimeout(int millis) {
		readTimeout = millis;
	}

	/** The app never cancels by sign, so the sign is not kept. */
	public void setCancelSign(Object sign) {
	}

	public void add(String key, String value) {
		params.put(key, value);
	}

	public void add(String key, FileBinary value) {
		params.put(key, value);
	}

	/** No callback of this request is delivered afterwards (a download reports onCancel). */
	public void cancel(boolean interrupt) {
		canceled = true;
	}

	/** Opens the connection and sends the fields: a query string for GET, a form or multipart body for POST. */
	protected HttpURLConnection connect() throws IOException {
		boolean multipart = false;
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (e.getValue() instanceof FileBinary) {
				multipart = true;
				continue;
			}
			if (query.length() > 0)
				query.append('&');
			query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode((String) e.getValue(), "UTF-8"));
		}
		boolean post = method == RequestMethod.POST;
		String target = !post && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url;
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		conn.setRequestMethod(method.name());
		if (post) {
			String boundary = "----" + UUID.randomUUID();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
					: "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				if (multipart)
					writeParts(out, boundary);
				else
					out.write(query.toString().getBytes(UTF_8));
			}
		}
		return conn;
	}

	private void writeParts(OutputStream out, String boundary) throws IOException {
		for (Map.Entry<String, Object> e : params.entrySet()) {
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
			if (e.getValue() instanceof FileBinary) {
				File file = ((FileBinary) e.getValue()).file;
				out.write((head + "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF_8));
				Files.copy(file.toPath(), out);
			} else {
				out.write((head + "\r\n\r\n" + e.getValue()).getBytes(UTF_8));
			}
			out.write("\r\n".getBytes(UTF_8));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
	}

	/** The error class that fits a failure; a ServerError or anything unexpected is passed on as it is. */
	protected static Exception error(Exception e) {
		if (e instanceof UnknownHostException)
			return new UnKnownHostError(e);
		if (e instanceof SocketTimeoutException)
			return new TimeoutError(e);
		if (e instanceof MalformedURLException)
			return new URLError(e);
		if (e instanceof IOException)
			return new NetworkError(e);
		return e;
	}
}
