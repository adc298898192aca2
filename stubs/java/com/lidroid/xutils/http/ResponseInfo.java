// Replacement for the xUtils 2 library's ResponseInfo (not served by any registry): the reply body.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
