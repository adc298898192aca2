// Replacement for the xUtils 2 library's HttpRequest (not served by any registry): the methods the app uses.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
