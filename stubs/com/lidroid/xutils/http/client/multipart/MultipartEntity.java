// Replacement for xUtils 2 MultipartEntity: a multipart/form-data body of text fields and files, on httpcore's entity API.
package com.lidroid.xutils.http.client.multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.entity.AbstractHttpEntity;

public class MultipartEntity extends AbstractHttpEntity {

	private static final String CRLF = "\r\n";

	private final String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
	private final byte[][] heads;
	private final File[] files;
	private final byte[] tail;

	public MultipartEntity(List<NameValuePair> fields, Map<String, File> fileFields, String charset) {
		setContentType("multipart/form-data; boundary=" + boundary + "; charset=" + charset);
		int count = fields.size() + fileFields.size();
		heads = new byte[count][];
		files = new File[count];
		int i = 0;
		try {
			for (NameValuePair field : fields) {
				String value = field.getValue() == null ? "" : field.getValue();
				heads[i++] = ("--" + boundary + CRLF
						+ "Content-Disposition: form-data; name=\"" + field.getName() + "\"" + CRLF
						+ "Content-Type: text/plain; charset=" + charset + CRLF + CRLF
						+ value + CRLF).getBytes(charset);
			}
			for (Map.Entry<String, File> entry : fileFields.entrySet()) {
				files[i] = entry.getValue();
				heads[i++] = ("--" + boundary + CRLF
						+ "Content-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"; filename=\"" + entry.getValue().getName() + "\"" + CRLF
						+ "Content-Type: application/octet-stream" + CRLF + CRLF).getBytes(charset);
			}
			tail = ("--" + boundary + "--" + CRLF).getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		long length = tail.length;
		for (int i = 0; i < heads.length; i++) {
			length += heads[i].length;
			if (files[i] != null) {
				length += files[i].length() + CRLF.length();
			}
		}
		return length;
	}

	/**
	 * Builds the whole body, file contents included, in memory; httpmime's MultipartEntity, on
	 * which xUtils' is based, throws UnsupportedOperationException here instead.
	 */
	@Override
	public InputStream getContent() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * Reports no upload progress; xUtils' version passes written bytes to the request callback's
	 * onLoading with isUploading true.
	 */
	@Override
	public void writeTo(OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int i = 0; i < heads.length; i++) {
			out.write(heads[i]);
			if (files[i] != null) {
				InputStream in = new FileInputStream(files[i]);
				try {
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				out.write(CRLF.getBytes("US-ASCII"));
			}
		}
		out.write(tail);
		out.flush();
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
