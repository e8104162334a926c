// Stand-in for the app distribution service's version-check API that
// com.learn.modpejs.data.VersionRequest asks: an HTTP server on 127.0.0.1 (a free port) holding the
// newest version of one app and its notes. A GET with the matching _api_key and appKey answers
// {"versionName":..., "description":...}; other keys get 403. Point the setting "update" of the
// SharedPreferences file "server" at start()'s address.
package com.pgyersdk.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;

public class UpdateServer implements HttpHandler {
	private final String apiKey;
	private final String appKey;
	private String versionName;
	private String description;
	private HttpServer server;

	public UpdateServer(String apiKey, String appKey) {
		this.apiKey = apiKey;
		this.appKey = appKey;
	}

	/** Makes this the newest version the server holds. */
	public synchronized void publish(String versionName, String description) {
		this.versionName = versionName;
		this.description = description;
	}

	/** Starts on a free loopback port; returns the address to put under server/update. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/apiv2/app/check";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String q = "&" + ex.getRequestURI().getRawQuery() + "&";
		int code = HttpURLConnection.HTTP_OK;
		String body;
		synchronized (this) {
			if (!q.contains("&_api_key=" + apiKey + "&") || !q.contains("&appKey=" + appKey + "&") || versionName == null) {
				code = HttpURLConnection.HTTP_FORBIDDEN;
				body = "{}";
			} else {
				try {
					body = new JSONObject().put("versionName", versionName).put("description", description).toString();
				} catch (JSONException e) {
					throw new IOException(e);
				}
			}
		}
		byte[] b = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(code, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}
}
