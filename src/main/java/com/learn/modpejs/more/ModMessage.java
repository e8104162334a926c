/*
 * Opens a .jmod archive as a zip, reads its JmodManifest.proj entry, runs the text through
 * Encrypt.enc and parses the result as JSON into public fields. This yields one ModPermission per
 * uses-permission id and one ModUnit per application entry. A missing entry, a missing required
 * key or a JSON error makes the constructor throw, and callers treat that as an unparseable
 * archive.
 */
package com.learn.modpejs.more;

import com.quanolia.proj.Encrypt;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModMessage
{
	public ZipFile file;
	public String pkg;
	public String verson;
	public String name;
	public int min;
	public int max;
	public ModPermission[] permissions;
	public ModUnit[] units;
	
	public ModMessage(File file) throws Exception{
		this.file = new ZipFile(file);
		BufferedReader reader = new BufferedReader(new InputStreamReader(this.file.getInputStream(new ZipEntry("JmodManifest.proj"))));
		StringBuffer sb = new StringBuffer();
		String line;
		while((line = reader.readLine())!=null){
			// Every line, the last one included, gets a trailing newline before the text goes to
			// Encrypt.enc.
			sb.append(line).append("\n");
		}
		reader.close();
		JSONObject json = new JSONObject(Encrypt.enc(sb.toString()));
		this.pkg = json.getString("package");
		this.name = json.optString("name",this.pkg);
		this.verson = json.getString("verson");
		this.min = json.getInt("minVerson");
		this.max = json.getInt("maxVerson");
		JSONArray jsonpermission = json.getJSONArray("uses-permission");
		int lengths = jsonpermission.length();
		this.permissions = new ModPermission[lengths];
		for(int i=0;i<lengths;i++){
			ModPermission permission = new ModPermission();
			permission.id = jsonpermission.getString(i);
			this.permissions[i] = permission;
		}
		JSONArray jsonunit = json.getJSONArray("application");
		lengths = jsonunit.length();
		this.units = new ModUnit[lengths];
		for(int i=0;i<lengths;i++){
			JSONObject unit = jsonunit.getJSONObject(i);
			ModUnit mu = new ModUnit();
			// A unit's id is its index in the application array; uses-js is required, while enter,
			// filter and permission are null when absent.
			mu.id = i;
			mu.uses_js = unit.getString("uses-js");
			mu.enter = unit.optString("enter",null);
			mu.filter = unit.optString("filter",null);
			mu.permission = unit.optString("permission",null);
			this.units[i] = mu;
		}
	}
	
	public static class ModPermission{
		public String id;
	}
	
	public static class ModUnit{
		public int id;
		public String uses_js;
		public String enter;
		public String filter;
		public String permission;
	}
}
