/*
 * An in-memory table served over HTTP for the cloud-table client. handle merges the query-string
 * and form-body parameters, with the body winning when a key appears in both, and answer
 * dispatches on the path suffix while holding a lock. A JSONException or RuntimeException, such as
 * a missing data or ids parameter, becomes status 0 with INVALID_PARAMS. Rows stay in id order,
 * and each of the seven fields is stored as text, with "" for any field that was never set.
 */
package com.amap.yuntu;

// Stand-in for the AMap cloud-table service (yuntuapi.amap.com) behind com.web.Bridge_amap:
// an in-memory table served over HTTP on 127.0.0.1. Routes: datasearch/local (a page of
// records), datasearch/id, datamanage/data/create, update, delete. A wrong key or table id, or
// a missing id, answers status 0 with an info text.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class TableServer implements HttpHandler {
	private static final String[] FIELDS = {"_name", "level", "file", "permission", "writer", "introduce_small", "introduce"};
	private final String key;
	private final String table;
	private final TreeMap<Integer, JSONObject> rows = new TreeMap<Integer, JSONObject>();
	private int nextId = 1;
	private HttpServer server;

	public TableServer(String key, String table) {
		this.key = key;
		this.table = table;
	}

	/** Starts on a free loopback port; returns the base address, e.g. http://127.0.0.1:34567 */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String body;
		try {
			Map<String, String> p = params(ex.getRequestURI().getRawQuery());
			p.putAll(params(read(ex.getRequestBody())));
			body = answer(ex.getRequestURI().getPath(), p).toString();
		} catch (JSONException | RuntimeException e) {
			body = "{\"status\":0,\"info\":\"INVALID_PARAMS\"}";
		}
		byte[] b = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	private synchronized JSONObject answer(String path, Map<String, String> p) throws JSONException {
		if (!key.equals(p.get("key")))
			return fail("INVALID_USER_KEY");
		if (!table.equals(p.get("tableid")))
			return fail("INVALID_TABLEID");
		JSONObject out = new JSONObject().put("status", 1).put("info", "OK");
		if (path.endsWith("/datasearch/local")) {
			int limit = p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : 20;
			int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
			JSONArray datas = new JSONArray();
			int i = 0;
			for (JSONObject row : rows.values()) {
				if (i >= (page - 1) * limit && i < page * limit)
					datas.put(row);
				i++;
			}
			return out.put("count", String.valueOf(rows.size())).put("datas", datas);
		} else if (path.endsWith("/datasearch/id")) {
			JSONObject row = rows.get(id(p.get("_id")));
			if (row == null)
				return fail("DATA_NOT_EXIST");
			return out.put("count", "1").put("datas", new JSONArray().put(row));
		} else if (path.endsWith("/datamanage/data/create")) {
			int id = nextId++;
			rows.put(id, row(new JSONObject().put("_id", String.valueOf(id)), new JSONObject(p.get("data"))));
			return out.put("_id", String.valueOf(id));
		} else if (path.endsWith("/datamanage/data/update")) {
			JSONObject data = new JSONObject(p.get("data"));
			JSONObject row = rows.get(id(data.optString("_id")));
			if (row == null)
				return fail("DATA_NOT_EXIST");
			row(row, data);
			return out;
		} else if (path.endsWith("/datamanage/data/delete")) {
			int n = 0;
			for (String s : p.get("ids").split(","))
				if (rows.remove(id(s)) != null)
					n++;
			if (n == 0)
				return fail("DATA_NOT_EXIST");
			return out.put("success", n).put("fail", 0);
		}
		return fail("INVALID_REQUEST");
	}

	// Values are kept as text, the way the service sends them back.
	private static JSONObject row(JSONObject row, JSONObject data) throws JSONException {
		for (String f : FIELDS) {
			if (data.has(f))
				row.put(f, data.get(f).toString());
			else if (!row.has(f))
				row.put(f, "");
		}
		return row;
	}

	private static Integer id(String s) {
		try {
			return Integer.valueOf(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static JSONObject fail(String info) throws JSONException {
		return new JSONObject().put("status", 0).put("info", info);
	}

	private static Map<String, String> params(String s) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (s == null || s.isEmpty())
			return m;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; )
			bo.write(buf, 0, n);
		return bo.toString("UTF-8");
	}
}
