/*
 * The server is started in the constructor and runs until stop. Tests fill files before they send
 * requests, keyed by the request path. startApplet gives the applet /doc/ as both its document and
 * its code base, so a File parameter such as p1.sud is fetched as /doc/p1.sud from the same
 * server.
 */
package com.ws.sudoku;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

/**
 * A local HTTP server on 127.0.0.1 that serves puzzle files under /doc/ and records the last
 * request, and an applet stub like the one of examples/AppletHost.java.
 */
class HttpSupport {

	final HttpServer server;
	final Map<String, String> files = new HashMap<>();
	/**
	 * Volatile because the handler writes these on the server's thread while the test reads them
	 * on its own thread.
	 */
	volatile String lastQuery;
	volatile String lastAuthorization;

	HttpSupport() throws Exception {
		// Port 0 lets the system pick a free port, and url reads the chosen port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The raw query is kept undecoded, so tests can check the encoding that was sent.
			lastQuery = exchange.getRequestURI().getRawQuery();
			lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
			String body = files.get(exchange.getRequestURI().getPath());
			byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.ISO_8859_1);
			// A path missing from files gets 404 with length -1, meaning no body; a path that is
			// found gets its text as ISO-8859-1 bytes, sent with their length.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(bytes);
			}
		});
		server.start();
	}

	URL url(String path) throws Exception {
		return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
	}

	void stop() {
		server.stop(0);
	}

	/** Starts the applet as a container does: stub, init, start. */
	MainApplet startApplet(String... parameters) throws Exception {
		Map<String, String> params = new HashMap<>();
		// Each parameter is split at its first '=', so "File=p1.sud" maps File to p1.sud.
		for (String p : parameters) params.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
		URL doc = url("/doc/");
		MainApplet applet = new MainApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return doc; }
			public URL getCodeBase() { return doc; }
			public String getParameter(String name) { return params.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		// init and start run on the EDT and have finished when the method returns.
		GuiSupport.onEdt(() -> {
			applet.init();
			applet.start();
		});
		return applet;
	}
}
