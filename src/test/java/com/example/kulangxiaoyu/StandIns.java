package com.example.kulangxiaoyu;

import android.os.Looper;

import java.time.Duration;
import java.util.function.Supplier;

import standin.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in once and points the JVM's HTTP proxy at it, so the app's
 * placeholder hosts reach it unchanged.
 */
final class StandIns {
	private static AppServer server;

	static synchronized AppServer startServer() {
		if (server == null) {
			server = AppServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		return server;
	}

	/** Idles the main looper until the value is there (HTTP answers come back on it), for 15 s at most. */
	static <T> T await(Supplier<T> value) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			T v = value.get();
			if (v != null) {
				return v;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
