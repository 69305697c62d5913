package com.example.kulangxiaoyu;

import standin.AppServer;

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
}
