// Replacement for xUtils 2 HttpRequest: a request of any method that may carry a body, on httpclient 4.0.3.
package com.lidroid.xutils.http.client;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class HttpRequest extends HttpEntityEnclosingRequestBase {

	private final HttpMethod method;

	public HttpRequest(HttpMethod method, String uri) {
		this.method = method;
		setURI(URI.create(uri));
	}

	@Override
	public String getMethod() {
		return method.toString();
	}

	public enum HttpMethod {
		GET, POST, PUT, DELETE, HEAD
	}
}
