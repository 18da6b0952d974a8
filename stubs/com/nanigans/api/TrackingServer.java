// Stand-in for the Nanigans tracking server (api.nanigans.com, an ad-tracking service that can't
// be had here): a loopback HTTP server that answers /mobile.php and keeps and prints the query of
// each request. The setting "nanigans.server" points the tracker at it: install() makes every
// https://api.nanigans.com/... URL of this JVM go there. Not packed into the product jar.
package com.nanigans.api;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TrackingServer {

	public static final String SETTING = "nanigans.server";
	private static final String HOST = "api.nanigans.com";

	private final HttpServer server;
	private final BlockingQueue<String> queries = new LinkedBlockingQueue<String>();

	/** Starts on a free loopback port and points the setting at it. */
	public TrackingServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/mobile.php", exchange -> {
			String query = exchange.getRequestMethod() + " /mobile.php?" + exchange.getRequestURI().getRawQuery();
			System.out.println("TRACKING SERVER RECEIVED " + query);
			queries.add(query);
			byte[] body = "OK".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty(SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
		install();
	}

	/** The next request's method and query, or null when none comes within the time. */
	public String next(long timeoutMillis) throws InterruptedException {
		return queries.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	public void stop() {
		server.stop(0);
	}

	/** Once per JVM: the factory reads the setting on every request. */
	private static void install() {
		try {
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					if (!HOST.equals(url.getHost())) throw new IOException("no network here: " + url);
					return new URL(System.getProperty(SETTING) + url.getFile()).openConnection();
				}
			});
		} catch (Error alreadyInstalled) {
			// set by an earlier server of this JVM
		}
	}
}
