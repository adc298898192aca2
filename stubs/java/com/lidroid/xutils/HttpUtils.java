// Replacement for the xUtils 2 library (com.lidroid.xutils, not served by any registry): a working HTTP client
// on HttpURLConnection. send() runs the request on its own thread and calls back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private int timeout = 15000;

	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		// Each request starts a new thread and send returns nothing, unlike xUtils, which queues
		// requests on a shared thread pool and returns a handler that can cancel them.
		new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(timeout);
				conn.setReadTimeout(timeout);
				conn.setRequestMethod(method.name());
				if (params != null) {
					conn.setDoOutput(true);
					params.writeTo(conn);
				}
				int code = conn.getResponseCode();
				if (code >= 300) {
					HttpException e = new HttpException(code + " " + conn.getResponseMessage());
					conn.disconnect();
					main.post(() -> callBack.onFailure(e, e.getMessage()));
					return;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (InputStream in = conn.getInputStream()) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
				}
				conn.disconnect();
				ResponseInfo<String> info = new ResponseInfo<String>(out.toString("UTF-8"));
				main.post(() -> callBack.onSuccess(info));
			} catch (Exception ex) {
				HttpException e = new HttpException(ex);
				main.post(() -> callBack.onFailure(e, ex.getMessage()));
			}
		}).start();
	}
}
