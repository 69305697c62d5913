// Replacement for xUtils 2 RequestParams: body parameters and files, sent as a form or a multipart body.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;

/**
 * Holds body fields and files only; xUtils' RequestParams also carries headers and query-string
 * parameters, which this stub lacks.
 */
public class RequestParams {

	private final String charset;
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public RequestParams() {
		this("UTF-8");
	}

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String key, File file) {
		fileParams.put(key, file);
	}

	public HttpEntity getEntity() {
		if (!fileParams.isEmpty()) {
			return new MultipartEntity(bodyParams, fileParams, charset);
		}
		if (bodyParams.isEmpty()) {
			return null;
		}
		try {
			return new UrlEncodedFormEntity(bodyParams, charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
