// Replacement for xUtils 2 HttpUtils, on httpclient 4.0.3: requests run on a worker thread, callbacks on the main thread.
package com.lidroid.xutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProxySelector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * Unlike xUtils 2's HttpUtils, this stub keeps no response cache for GET requests, sends no gzip
 * Accept-Encoding header and does not unpack gzip bodies.
 */
public class HttpUtils {

	private static final int DEFAULT_TIMEOUT = 15 * 1000;
	private static final long PROGRESS_INTERVAL = 300;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		private int count;

		@Override
		public synchronized Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils #" + (++count));
			thread.setDaemon(true);
			return thread;
		}
	});

	private final DefaultHttpClient httpClient;
	private final HttpContext httpContext = new BasicHttpContext();

	public HttpUtils() {
		HttpParams params = new BasicHttpParams();
		ConnManagerParams.setTimeout(params, DEFAULT_TIMEOUT);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
		ConnManagerParams.setMaxTotalConnections(params, 10);
		HttpConnectionParams.setConnectionTimeout(params, DEFAULT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");

		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
		// Honour the JVM's proxy settings (http.proxyHost/http.proxyPort), as Android's own stack does.
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(schemes, ProxySelector.getDefault()));
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public HttpUtils configCookieStore(CookieStore cookieStore) {
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		return this;
	}

	public HttpUtils configSoTimeout(int timeout) {
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
		return this;
	}

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Returns nothing, whereas xUtils' send gives back an HttpHandler that can cancel the request;
	 * a request started here runs to its end.
	 */
	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		start(callBack, new Task<T>() {
			@SuppressWarnings("unchecked")
			@Override
			public T run() throws Exception {
				HttpResponse response = execute(method, url, params, null);
				HttpEntity entity = response.getEntity();
				return (T) (entity == null ? "" : EntityUtils.toString(entity, "UTF-8"));
			}
		});
	}

	public void download(String url, String target, RequestCallBack<File> callback) {
		download(url, target, null, false, false, callback);
	}

	public void download(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
		download(url, target, null, autoResume, false, callback);
	}

	public void download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		download(url, target, null, autoResume, autoRename, callback);
	}

	public void download(String url, String target, RequestParams params, RequestCallBack<File> callback) {
		download(url, target, params, false, false, callback);
	}

	/**
	 * Also returns nothing, where xUtils returns an HttpHandler<File> that can stop the download.
	 */
	public void download(final String url, final String target, final RequestParams params, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callback) {
		start(callback, new Task<File>() {
			@Override
			public File run() throws Exception {
				File file = new File(target);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				long start = autoResume && file.isFile() ? file.length() : 0;
				HttpResponse response = execute(HttpMethod.GET, url, params, start > 0 ? "bytes=" + start + "-" : null);
				if (response.getStatusLine().getStatusCode() == 416) {
					// The file is already complete.
					if (response.getEntity() != null) {
						response.getEntity().consumeContent();
					}
					return file;
				}
				boolean append = start > 0 && response.getStatusLine().getStatusCode() == 206;
				HttpEntity entity = response.getEntity();
				long current = append ? start : 0;
				long total = entity == null ? current : current + entity.getContentLength();
				if (entity != null) {
					InputStream in = entity.getContent();
					OutputStream out = new FileOutputStream(file, append);
					try {
						byte[] buffer = new byte[8192];
						long last = 0;
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							current += n;
							long now = SystemClock.uptimeMillis();
							if (now - last >= PROGRESS_INTERVAL) {
								last = now;
								loading(callback, total, current);
							}
						}
					} finally {
						out.close();
						in.close();
					}
				}
				loading(callback, total, current);
				if (autoRename) {
					file = rename(file, response.getFirstHeader("Content-Disposition"));
				}
				return file;
			}
		});
	}

	private HttpResponse execute(HttpMethod method, String url, RequestParams params, String range)
			throws IOException, HttpException {
		HttpRequest request = new HttpRequest(method, url);
		if (params != null) {
			request.setEntity(params.getEntity());
		}
		if (range != null) {
			request.setHeader("RANGE", range);
		}
		// A context per request over the shared one (cookie store): one client runs calls in parallel.
		HttpResponse response = httpClient.execute(request, new BasicHttpContext(httpContext));
		StatusLine status = response.getStatusLine();
		if (status.getStatusCode() >= 300 && !(range != null && status.getStatusCode() == 416)) {
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
			throw new HttpException(status.getStatusCode() + " " + status.getReasonPhrase());
		}
		return response;
	}

	private static File rename(File file, Header disposition) {
		if (disposition == null) {
			return file;
		}
		String value = disposition.getValue();
		int at = value.indexOf("filename=");
		if (at < 0) {
			return file;
		}
		String name = value.substring(at + "filename=".length()).split(";")[0].trim().replace("\"", "");
		if (name.length() == 0) {
			return file;
		}
		File renamed = new File(file.getParent(), name);
		while (renamed.exists()) {
			renamed = new File(file.getParent(), System.currentTimeMillis() + name);
		}
		return file.renameTo(renamed) ? renamed : file;
	}

	private interface Task<T> {
		T run() throws Exception;
	}

	private static <T> void start(final RequestCallBack<T> callBack, final Task<T> task) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final T result = task.run();
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>(result));
						}
					});
				} catch (Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(error, error.getMessage());
						}
					});
				}
			}
		});
	}

	private static void loading(final RequestCallBack<?> callBack, final long total, final long current) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}
}
