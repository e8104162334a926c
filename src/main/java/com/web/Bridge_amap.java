/*
 * Reads and writes Algorithm records in a remote cloud table over HTTP, using only static methods.
 * Every request URL goes through url(), so the static context must be set before any call. Reads
 * send a GET, require HTTP 200, pass the JSON body through isSuccessful and turn each entry of its
 * datas array into an Algorithm with parse. Writes send a form POST carrying key and tableid, plus
 * a JSON data field for add and update. A non-200 reply or unreadable JSON surfaces as
 * IOException, and a reply whose status is not 1 surfaces as AmapException.
 */
package com.web;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bridge_amap {
	// 高德云图的APP_ID和TABLE_ID
	private static final String APP_ID = "YOUR_AMAP_KEY";
	private static final String TABLE_ID = "YOUR_AMAP_TABLE_ID";

	// 云图服务器地址取设置 server/amap，默认下面URL里的地址；context由调用它的页面设置
	private static final String HOST = "http://yuntuapi.amap.com";
	/**
	 * Shared by all calls; url() dereferences it, so it must be non-null before the first request
	 * or a NullPointerException follows.
	 */
	public static Context context;

	/**
	 * Swaps the HOST prefix of u for the host stored under amap in the server preferences, falling
	 * back to HOST. It cuts HOST.length() characters off u, so u must begin with HOST, as every
	 * URL constant here does; with a stored host H, QUERY_ID becomes H followed by /datasearch/id.
	 */
	private static String url(String u) {
		return context.getSharedPreferences("server", Context.MODE_PRIVATE).getString("amap", HOST) + u.substring(HOST.length());
	}

	// 用于查询的URL
	private static final String QUERY_LOCAL = "http://yuntuapi.amap.com/datasearch/local";
	private static final String QUERY_ID = "http://yuntuapi.amap.com/datasearch/id";
	private static final String QUERY_LIST = "http://yuntuapi.amap.com/datamanage/data/list";

	// 用于写入的URL
	private static final String SAVE_ADD = "http://yuntuapi.amap.com/datamanage/data/create";
	private static final String SAVE_UPDATE = "http://yuntuapi.amap.com/datamanage/data/update";
	private static final String SAVE_DELETE = "http://yuntuapi.amap.com/datamanage/data/delete";

	/**
	 * 
	 * 读服务：分页返回全部内容
	 * 
	 * @param page
	 * @return
	 * @throws IOException
	 * @throws AmapException
	 */
	public static List<Algorithm> readAlgorithm(int page) throws IOException,
			AmapException {

		// 构造高德URL
		String url = url(QUERY_LOCAL) + "?key=" + APP_ID + "&tableid=" + TABLE_ID + "&city=北京&keywords=" + "&page=" + page;

		// 使用HTTP Get发送请求
		HttpGet request = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		// The URL above fixes city to 北京 and leaves keywords empty, so only page changes between
		// calls.
		HttpResponse response = client.execute(request);

		// 验证返回码
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			// A non-200 status is reported as an IOException with no message, before the body is
			// read.
			throw new IOException();
		}

		// Reading and parsing the body can throw JSONException or ParseException; both become
		// IOException, so callers only handle IOException and AmapException.
		try {
			// 解析JSON文本
			JSONObject json = new JSONObject(
					EntityUtils.toString(response.getEntity()));

			// 验证是否返回成功
			isSuccessful(json);

			// 将JSON转化为APP内的对象
			JSONArray array = json.getJSONArray("datas");
			// An empty datas array yields an empty list, not an error, and entries keep the order
			// of the array.
			int count = array.length();
			List<Algorithm> algorithms = new ArrayList<Algorithm>();
			for (int i = 0; i < count; i++) {
				algorithms.add(parse(array.getJSONObject(i)));
			}
			return algorithms;
		} catch (JSONException e) {
			// 将解析异常封装为IOException抛出
			throw new IOException(e);
		} catch (ParseException e) {
			// 将解析异常封装为IOException抛出
			throw new IOException(e);
		}
	}

	/**
	 * 
	 * 读服务：根据id进行查询相应的点云内容
	 * 
	 * @param algorithmId
	 * @return
	 * @throws IOException
	 * @throws AmapException
	 */
	public static Algorithm readOne(int algorithmId) throws IOException,
			AmapException {

		// 生成查询URL
		String url = url(QUERY_ID) + "?key=" + APP_ID + "&tableid=" + TABLE_ID
				+ "&_id=" + algorithmId;

		// 用HTTP Get发送请求
		HttpGet request = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = client.execute(request);

		// 验证返回码
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new IOException();
		}

		// Only the first entry of datas is used; if datas is empty, getJSONObject(0) throws
		// JSONException, which the catch below turns into IOException, so an unknown id is
		// reported as IOException rather than returned as null.
		try {
			// 解析JSON文本
			JSONObject json = new JSONObject(
					EntityUtils.toString(response.getEntity()));

			// 验证是否返回成功
			isSuccessful(json);

			// 将JSON转化为APP内的对象
			return parse(json.getJSONArray("datas").getJSONObject(0));
		} catch (JSONException e) {
			// 将解析异常封装为IOException抛出
			throw new IOException(e);
		} catch (ParseException e) {
			// 将解析异常封装为IOException抛出
			throw new IOException(e);
		}
	}

	/**
	 * 
	 * 读服务：根据关键字进行查询相应的点云内容
	 * 
	 * @param keyword
	 * @param page
	 * @return
	 * @throws IOException
	 * @throws AmapException
	 */
	public static List<Algorithm> readSearch(String keyword, int page)
			throws IOException, AmapException {

		// 生成查询URL，关键字需要编码
		String url = url(QUERY_LIST) + "?key=" + APP_ID + "&tableid=" + TABLE_ID
				+ "&filter=_name:" + URLEncoder.encode(String.valueOf(keyword), "UTF-8") + "&page=" + page;

		// 用HTTP Get发送请求
		HttpGet request = new HttpGet(url);
		// Unlike readAlgorithm this queries the list endpoint with a _name filter; the keyword
		// goes through String.valueOf first, so a null keyword is sent as the text null, and UTF-8
		// percent-encoding lets spaces and non-ASCII names travel in the query.
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = client.execute(request);

		// 验证返回码
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new IOException();
		}

		try {
			// 解析JSON文本
			JSONObject json = new JSONObject(
					EntityUtils.toString(response.getEntity()));

			// 验证是否返回成功
			isSuccessful(json);

			// 将JSON转化为APP内的对象
			JSONArray array = json.getJSONArray("datas");

			// Same conversion as readAlgorithm: one Algorithm per datas entry, and an empty list
			// when nothing matches.
			int count = array.length();
			List<Algorithm> algorithms = new ArrayList<Algorithm>();
			for (int i = 0; i < count; i++) {
				algorithms.add(parse(array.getJSONObject(i)));
			}
			return algorithms;
		} catch (JSONException e) {
			// 将解析异常封装为IOException抛出
			throw new IOException(e);
		} catch (ParseException e) {
			// 将解析异常封装为IOException抛出
			throw new IOException(e);
		}
	}

	/**
	 * 
	 * 验证返回是否合法，根据status的值判定是否合法
	 * 
	 * @param json
	 * @throws AmapException
	 * @throws JSONException
	 */
	private static void isSuccessful(JSONObject json) throws AmapException,
			JSONException {
		// Any status other than 1 counts as failure; a reply lacking status, or lacking info on
		// failure, throws JSONException instead, which the callers wrap as IOException.
		if (json.getInt("status") != 1) {
			// 如果操作失败，就将错误封装为一个异常并抛出
			String info = json.getString("info");
			// Two known info codes are replaced by short Chinese messages for display; any other
			// info text is passed through unchanged as the exception message.
			if (info.equals("USER_VISIT_TOO_FREQUENTLY")) {
				info = "服务器繁忙";
			} else if (info.equals("INVALID_USER_SIGNATURE")) {
				info = "响应错误";
			}

			// 抛出异常
			throw new AmapException(info);
		}
	}

	/**
	 * 
	 * 根据高德返回的JSON文本生成一个点云对象
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private static Algorithm parse(JSONObject json) throws JSONException {
		// getString throws JSONException if any of the eight keys is missing, so one incomplete
		// record fails the whole read; the numeric fields arrive as strings and go through
		// parseInt.
		Algorithm algorithm = new Algorithm();

		// 设置基本信息值
		algorithm.id = parseInt(json.getString("_id"));

		// 设置扩展属性值
		algorithm.title = json.getString("_name");
		algorithm.level = parseInt(json.getString("level"));
		algorithm.file = json.getString("file");
		algorithm.permission = parseInt(json.getString("permission"));
		algorithm.writer = json.getString("writer");
		algorithm.introduce_small = json.getString("introduce_small");
		algorithm.introduce = json.getString("introduce");

		// 返回构造后的点云对象
		return algorithm;
	}

	/**
	 * 
	 * 将高德返回的字符串类型转化为int类型
	 * 
	 * @param str
	 * @return
	 */
	private static int parseInt(String str) {
		// 避免空串无法转换为int
		int value = 0;
		// Maps unusable text to 0 instead of failing: "42" gives 42, "" skips parsing and gives 0,
		// and "4x" throws NumberFormatException, which is printed and leaves 0. A stored 0
		// therefore cannot be told apart from a missing or bad value.
		if (!str.equals("")) {
			try {
				value = Integer.parseInt(str);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * 
	 * 写服务：向云平台添加点云对象
	 * 
	 * @param algorithm
	 * @return
	 * @throws IOException
	 * @throws AmapException
	 */
	public static String saveAdd(Algorithm algorithm) throws IOException,
			AmapException {

		// 用HTTP Post发送请求
		HttpPost request = new HttpPost(url(SAVE_ADD));
		// The data field below is one JSON object sent as a single form value; _address is always
		// 北京, loctype 2 goes with it, and algorithm.id is not sent because the reply supplies the
		// new id.
		HttpClient client = new DefaultHttpClient();

		// 构造请求参数列表
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("key", APP_ID));
		pairs.add(new BasicNameValuePair("tableid", TABLE_ID));
		pairs.add(new BasicNameValuePair("loctype", "2"));

		// 构造POST请求所需的JSON数据
		JSONObject json = new JSONObject();
		try {
			json.put("_name", algorithm.title);
			json.put("_address", "北京");
			json.put("writer", algorithm.writer);
			json.put("introduce_small", algorithm.introduce_small);
			json.put("introduce",algorithm.introduce);
			json.put("level", algorithm.level);
			json.put("permission", algorithm.permission);
			json.put("file", algorithm.file);
			
		} catch (JSONException e) {
			throw new IOException(e);
		}

		// The form, JSON text included, is URL-encoded as UTF-8 so non-ASCII titles and
		// descriptions are sent as UTF-8 bytes.
		pairs.add(new BasicNameValuePair("data", json.toString()));
		request.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));

		// 发送请求
		HttpResponse response = client.execute(request);

		// 验证返回码
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new IOException();
		}

		// On success the reply's _id is returned as the raw string, not converted to int like the
		// ids read by parse.
		try {
			// 解析返回的JSON文本
			JSONObject returnJson = new JSONObject(
					EntityUtils.toString(response.getEntity()));

			// 验证是否返回成功
			isSuccessful(returnJson);

			// 返回新建对象的ID值
			return returnJson.getString("_id");

		} catch (JSONException e) {
			// 将解析异常封装为IOException抛出
			throw new IOException(e);
		} catch (ParseException e) {
			// 将解析异常封装为IOException抛出
			throw new IOException(e);
		}
	}

	/**
	 * 
	 * 写服务：更新云平台中某个ID的点云对象
	 * 
	 * @param serverId
	 * @param algorithm
	 * @throws AmapException
	 * @throws IOException
	 */
	public static void saveUpdate(int serverId, Algorithm algorithm)
			throws IOException, AmapException {

		// 用HTTP Post发送请求
		HttpPost request = new HttpPost(url(SAVE_UPDATE));
		// Unlike saveAdd, the data object carries serverId as _id to select the record and sends
		// no _address.
		HttpClient client = new DefaultHttpClient();

		// 构造请求参数列表
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("key", APP_ID));
		pairs.add(new BasicNameValuePair("tableid", TABLE_ID));
		pairs.add(new BasicNameValuePair("loctype", "2"));

		// 构造POST请求所需的JSON数据
		JSONObject json = new JSONObject();
		try {
			json.put("_id", serverId);
			json.put("_name", algorithm.title);
			json.put("writer", algorithm.writer);
			json.put("introduce_small", algorithm.introduce_small);
			json.put("introduce",algorithm.introduce);
			json.put("level", algorithm.level);
			json.put("permission", algorithm.permission);
			json.put("file", algorithm.file);
			
		} catch (JSONException e) {
			throw new IOException(e);
		}
		pairs.add(new BasicNameValuePair("data", json.toString()));
		request.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));

		// 发送请求
		HttpResponse response = client.execute(request);

		// 验证返回码
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {

			throw new IOException();

		}

		// Nothing is returned; success means status 1 in the reply, otherwise AmapException is
		// thrown.
		try {
			// 解析返回的JSON文本
			JSONObject returnJson = new JSONObject(
					EntityUtils.toString(response.getEntity()));

			// 验证是否返回成功
			isSuccessful(returnJson);

		} catch (JSONException e) {
			// 将解析异常封装为IOException抛出
			throw new IOException(e);
		} catch (ParseException e) {
			// 将解析异常封装为IOException抛出
			throw new IOException(e);
		}
	}

	/**
	 * 
	 * 写服务：删除云平台中某个ID的点云对象
	 * 
	 * @param serverId
	 * @throws AmapException
	 * @throws IOException
	 */
	public static void saveDelete(int serverId)
			throws IOException, AmapException {

		// 用HTTP Post发送请求
		HttpPost request = new HttpPost(url(SAVE_DELETE));
		HttpClient client = new DefaultHttpClient();

		// 构造请求参数列表
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("key", APP_ID));
		pairs.add(new BasicNameValuePair("tableid", TABLE_ID));
		// Only the numeric id goes in ids, as decimal text; a delete sends no data field.
		pairs.add(new BasicNameValuePair("ids", serverId + ""));

		request.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));

		// 发送请求
		HttpResponse response = client.execute(request);

		// 验证返回码
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {

			throw new IOException();

		}

		// Besides a non-200 status and unreadable JSON, a reply whose status is not 1 is the only
		// failure reported.
		try {
			// 解析返回的JSON文本
			JSONObject returnJson = new JSONObject(
					EntityUtils.toString(response.getEntity()));

			// 验证是否返回成功
			isSuccessful(returnJson);

		} catch (JSONException e) {
			// 将解析异常封装为IOException抛出
			throw new IOException(e);
		} catch (ParseException e) {
			// 将解析异常封装为IOException抛出
			throw new IOException(e);
		}
	}
}
