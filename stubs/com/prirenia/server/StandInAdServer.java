// Stand-in for the ad service's server and the search engine behind com.prirenia's screens: an HTTP
// server on 127.0.0.1 (a free port) answering from the catalogue it is given. Point the setting
// "ad" of the SharedPreferences file "server" at getBaseUrl(). It serves the ad list page by page
// (adlist), the traffic, click and download reports (traffic, adclick, apkstatus/k/id1/adId: kept
// in requests), the APK (dist/adId/k), a user's points (PointWall/User/k/id1), an app's tasks
// (PointWall/Tasks/k/id1/adId), the tasks with extra rewards, i.e. the open tasks of apps the user
// has finished a task of (PointWall/TaskList/k/id1), task completion adding points
// (PointWall/TaskComplete), feedback (PointWall/Feedback), the search report (Search), a results
// page (s?word=), suggestions (su?wd=), the hot words (hotword) and images (img/name).
package com.prirenia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class StandInAdServer {
	public static class Task {
		public final long id;
		public final String name;
		public final int type;
		public final int points;

		public Task(long id, String name, int type, int points) {
			this.id = id;
			this.name = name;
			this.type = type;
			this.points = points;
		}
	}

	public static class App {
		public final int id;
		public final String title, subTitle, introduce, packageName, mainActivity;
		public final int points;
		/** 图片地址；不含 :// 的名字由本服务器的 img/ 提供 */
		public final List<String> images;
		public final List<Task> tasks = new ArrayList<Task>();

		public App(int id, String title, String subTitle, String introduce, String packageName, String mainActivity,
				int points, String... images) {
			this.id = id;
			this.title = title;
			this.subTitle = subTitle;
			this.introduce = introduce;
			this.packageName = packageName;
			this.mainActivity = mainActivity;
			this.points = points;
			this.images = Arrays.asList(images);
		}
	}

	public final List<App> catalogue;
	public int pageSize = 5;
	/** 搜索词：联想词与结果页的来源 */
	public final List<String> words = new ArrayList<String>();
	/** 热词与其搜索次数 */
	public final Map<String, Integer> hotWords = new LinkedHashMap<String, Integer>();
	/** 收到的请求："方法 路径 请求体" */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Integer> points = new HashMap<String, Integer>();
	private final Map<String, Set<Long>> done = new HashMap<String, Set<Long>>();
	private final HttpServer server;

	public StandInAdServer(List<App> catalogue) throws IOException {
		this.catalogue = catalogue;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public synchronized int getPoints(String deviceId) {
		return points.containsKey(deviceId) ? points.get(deviceId) : 0;
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		String body = new String(in.readAllBytes(), "UTF-8");
		String path = ex.getRequestURI().getPath().substring(1);
		String query = ex.getRequestURI().getRawQuery();
		requests.add(ex.getRequestMethod() + " " + path + " " + body);
		String[] p = path.split("/");
		Object answer;
		try {
			answer = answer(p, query == null ? "" : query, body);
		} catch (RuntimeException e) {
			answer = null;
		}
		byte[] bytes = answer instanceof byte[] ? (byte[]) answer : answer == null ? new byte[0] : answer.toString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? (p[0].equals("img") ? "image/png"
				: "application/vnd.android.package-archive") : p[0].equals("s") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private Object answer(String[] p, String query, String body) throws IOException {
		JsonObject req = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
		JsonObject o = new JsonObject();
		String route = p.length > 1 && p[0].equals("PointWall") ? p[1] : p[0];
		switch (route) {
		case "adlist": {
			int page = req.get("p").getAsInt();
			JsonArray ads = new JsonArray();
			for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, catalogue.size()); i++) {
				ads.add(ad(catalogue.get(i), req.get("k").getAsString()));
			}
			o.addProperty("DId", req.get("r").getAsString());
			o.add("AdCreativeList", ads);
			return o;
		}
		case "traffic":
		case "adclick":
			o.add("DId", req.get("DId"));
			return o;
		case "apkstatus":
			app(Integer.parseInt(p[3]));
			return o;
		case "dist":
			return apk(app(Integer.parseInt(p[1])));
		case "User":
			o.addProperty("Points", getPoints(p[3]));
			return o;
		case "Tasks": {
			App app = app(Integer.parseInt(p[4]));
			JsonArray tasks = new JsonArray(), finishing = new JsonArray();
			for (Task t : app.tasks) {
				tasks.add(task(app, t));
				if (done(p[3]).contains(t.id)) {
					JsonObject f = new JsonObject();
					f.addProperty("AdTaskId", t.id);
					f.addProperty("AdCreativeId", app.id);
					f.addProperty("AdTaskStatus", 1);
					f.addProperty("TaskType", t.type);
					finishing.add(f);
				}
			}
			o.add("Tasks", tasks);
			o.add("Finishing", finishing);
			return o;
		}
		case "TaskList": {
			JsonArray list = new JsonArray();
			for (App app : catalogue) {
				for (Task t : app.tasks) {
					if (!done(p[3]).contains(t.id) && !Collections.disjoint(done(p[3]), ids(app))) {
						JsonObject task = task(app, t);
						task.add("AdCreative", ad(app, p[2]));
						list.add(task);
					}
				}
			}
			o.add("TaskList", list);
			return o;
		}
		case "TaskComplete": {
			String device = req.get("id1").getAsString();
			App app = app(req.get("AdId").getAsInt());
			for (Task t : app.tasks) {
				if (t.id == req.get("TaskId").getAsLong() && done(device).add(t.id)) {
					points.put(device, getPoints(device) + t.points);
				}
			}
			o.addProperty("Points", getPoints(device));
			return o;
		}
		case "Feedback":
		case "Search":
			return o;
		case "s": {
			String word = param(query, "word");
			StringBuilder page = new StringBuilder("<html><head><title>" + word + "</title></head><body><h1>" + word + "</h1><ul>");
			for (String w : words) {
				if (w.contains(word)) {
					page.append("<li>").append(w).append("</li>");
				}
			}
			return page.append("</ul></body></html>");
		}
		case "su": {
			String prefix = param(query, "wd");
			JsonArray list = new JsonArray(), answer = new JsonArray();
			for (String w : words) {
				if (w.startsWith(prefix)) {
					list.add(w);
				}
			}
			answer.add(prefix);
			answer.add(list);
			return answer;
		}
		case "hotword": {
			JsonObject data = new JsonObject();
			for (Map.Entry<String, Integer> e : hotWords.entrySet()) {
				JsonObject w = new JsonObject();
				w.addProperty("word", e.getKey());
				w.addProperty("srchs", e.getValue());
				data.add(String.valueOf(data.size() + 1), w);
			}
			o.addProperty("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			o.add("data", data);
			return o;
		}
		case "img": {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
			return png.toByteArray();
		}
		default:
			return null;
		}
	}

	private App app(int id) {
		for (App app : catalogue) {
			if (app.id == id) {
				return app;
			}
		}
		throw new IllegalArgumentException("no app " + id);
	}

	private Set<Long> done(String device) {
		if (!done.containsKey(device)) {
			done.put(device, new HashSet<Long>());
		}
		return done.get(device);
	}

	private static Set<Long> ids(App app) {
		Set<Long> ids = new HashSet<Long>();
		for (Task t : app.tasks) {
			ids.add(t.id);
		}
		return ids;
	}

	private static byte[] apk(App app) throws IOException {
		return ("stand-in APK of " + app.packageName).getBytes("UTF-8");
	}

	private static String param(String query, String name) throws IOException {
		for (String kv : query.split("&")) {
			if (kv.startsWith(name + "=")) {
				return URLDecoder.decode(kv.substring(name.length() + 1), "UTF-8");
			}
		}
		return "";
	}

	private JsonObject ad(App app, String k) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("Id", app.id);
		o.addProperty("Title", app.title);
		o.addProperty("SubTitle", app.subTitle);
		o.addProperty("Introduce", app.introduce);
		o.addProperty("PackageName", app.packageName);
		o.addProperty("MainActivity", app.mainActivity);
		o.addProperty("Points", app.points);
		o.addProperty("TargetType", 2);
		o.addProperty("AppUrl", getBaseUrl() + "dist/" + app.id + "/" + k);
		o.addProperty("FileSize", apk(app).length / 1048576F);
		JsonArray images = new JsonArray();
		for (String image : app.images) {
			JsonObject i = new JsonObject();
			i.addProperty("Url", image.contains("://") ? image : getBaseUrl() + "img/" + image);
			images.add(i);
		}
		o.add("ImageList", images);
		if (!app.tasks.isEmpty()) {
			o.add("FirstTask", task(app, app.tasks.get(0)));
		}
		return o;
	}

	private static JsonObject task(App app, Task t) {
		JsonObject o = new JsonObject();
		o.addProperty("Id", t.id);
		o.addProperty("AdCreativeId", app.id);
		o.addProperty("TaskName", t.name);
		o.addProperty("TaskPoint", t.points);
		o.addProperty("TaskType", t.type);
		o.addProperty("TaskOrder", app.tasks.indexOf(t) + 1);
		o.addProperty("IsValid", true);
		return o;
	}
}
