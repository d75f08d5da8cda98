package com.garnolia.bb;

import com.garnolia.spider.lib.AppTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * A small HTTP server on 127.0.0.1 for the tests: "/ok..." answers 200 with "body of <path>",
 * "/missing" 404 with a body, "/empty" 200 with no body, anything else 500. Each request is kept
 * as "<METHOD> <path>".
 */
public class LocalHttp {
	public final List<String> requests = new Vector<>();
	private final HttpServer server;

	public LocalHttp() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = ("body of " + path).getBytes(StandardCharsets.UTF_8);
			if (path.equals("/empty")) {
				exchange.sendResponseHeaders(200, -1);
			} else {
				exchange.sendResponseHeaders(path.startsWith("/ok") ? 200 : path.equals("/missing") ? 404 : 500, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
			requests.add(exchange.getRequestMethod() + " " + path);
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	/** A URL on a port that was just closed, so connecting to it fails. */
	public static String closedPortUrl() throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/ok";
		}
	}

	/** The live threads of executors that the default thread factory names ("pool-N-thread-M"). */
	public static Set<Thread> poolThreads() {
		Set<Thread> found = new HashSet<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("pool-")) {
				found.add(thread);
			}
		}
		return found;
	}

	/** True once every pool thread that is not in the given set has ended, within five seconds. */
	public static boolean newPoolThreadsEnd(Set<Thread> before) throws InterruptedException {
		return await(() -> before.containsAll(poolThreads()));
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			AppTestSupport.idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(10);
		}
	}
}
