/*
 * Builder gathers the URL, the method, an optional JSON body and a listener. makeRequest starts a
 * new thread that opens the connection, writes the body, and reads the status and body. It then
 * posts an HttpResponse to the listener on the main looper. Each call to makeRequest makes a
 * separate request, and an IOException ends the thread with only a log line.
 */
package com.talrator.mysdk.core.net.http;

import android.os.Handler;
import android.os.Looper;

import com.talrator.mysdk.core.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request, made on its own thread. The answer, whatever its status, goes to the
 * listener on the main thread; a request that gets no answer is logged.
 */
public class HttpCaller {

	private static final Logger log = Logger.getLogger(HttpCaller.class);
	/**
	 * Bound to the main looper, so listeners run on the UI thread whichever thread made the
	 * request.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public enum RequestMethod {
		POST
	}

	public interface HttpResponseListener {
		void onHttpResponse(HttpResponse response);
	}

	private final Builder builder;

	private HttpCaller(Builder builder) {
		this.builder = builder;
	}

	public void makeRequest() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final HttpResponse response = request();
					// Without a listener the request is still made and its answer is dropped.
					if (builder.listener != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								builder.listener.onHttpResponse(response);
							}
						});
					}
				} catch (IOException ex) {
					log.e("MySDK_Common", "Request to " + builder.url + " failed: " + ex);
				}
			}
		}).start();
	}

	private HttpResponse request() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) builder.url.openConnection();
		try {
			connection.setRequestMethod(builder.requestMethod.name());
			if (builder.json != null) {
				// Output must be enabled before getOutputStream can be used to send the JSON body.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(builder.json.getBytes(StandardCharsets.UTF_8));
				}
			}
			int statusCode = connection.getResponseCode();
			// For a status of 400 or above, such as 404, the body comes from the error stream,
			// which can be null; hence the check below.
			InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			// The body is decoded as UTF-8 whatever charset the server declares.
			return new HttpResponse(statusCode, body.toString("UTF-8"));
		} finally {
			// Runs even when reading or writing throws, so the connection is released on every
			// path.
			connection.disconnect();
		}
	}

	public static class Builder {
		private final URL url;
		private RequestMethod requestMethod;
		private String json;
		private HttpResponseListener listener;

		public Builder(URL url) {
			this.url = url;
		}

		public Builder withRequestMethod(RequestMethod requestMethod) {
			this.requestMethod = requestMethod;
			return this;
		}

		public Builder withJSON(String json) {
			this.json = json;
			return this;
		}

		public Builder withHttpResponseListener(HttpResponseListener listener) {
			this.listener = listener;
			return this;
		}

		public HttpCaller build() {
			return new HttpCaller(this);
		}
	}
}
