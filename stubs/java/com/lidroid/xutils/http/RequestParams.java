// Replacement for the xUtils 2 library's RequestParams (not served by any registry): text parameters go as an
// urlencoded form, and as multipart/form-data once a stream part is added; UTF-8.
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	/**
	 * One fixed boundary serves every multipart body, unlike xUtils, which generates a random
	 * boundary for each.
	 */
	private static final String BOUNDARY = "----xutilsFormBoundary7MA4YWxkTrZu0gW";
	private final List<String[]> texts = new ArrayList<String[]>();
	private final List<Object[]> streams = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		texts.add(new String[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, InputStream stream, long length, String fileName) {
		// The length argument is ignored and the stream is read to its end, unlike xUtils, which
		// passes the length to the part it builds.
		streams.add(new Object[] { name, stream, fileName });
	}

	/** Sets the content type on the connection and writes the body. */
	public void writeTo(HttpURLConnection conn) throws IOException {
		if (streams.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (String[] t : texts) {
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(t[0], "UTF-8")).append('=').append(URLEncoder.encode(t[1], "UTF-8"));
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(sb.toString().getBytes("UTF-8"));
			out.close();
			return;
		}
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		for (String[] t : texts) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + t[0]
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + t[1] + "\r\n").getBytes("UTF-8"));
		}
		for (Object[] s : streams) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + s[0] + "\"; filename=\""
					+ s[2] + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = (InputStream) s[1];
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
	}
}
