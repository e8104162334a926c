/*
 * Reads plugin metadata from the JmodManifest.proj entry of a zip file. The lines are joined with
 * \r, passed through Enc.Decode with "p", stripped of \n and parsed as JSON.
 */
package com.learn.modpejs.more;

import com.learn.modpejs.Enc;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class ModInfo {
	
	
	ZipFile file;
	String pkg;
	String name;
	String verson;
	int max;
	int min;
	
	
	ModInfo(File file) throws Exception {
		this.file = new ZipFile(file);
		init();
	}
	
	
	private void init() throws Exception {
		ZipEntry entry = new ZipEntry("JmodManifest.proj");
		InputStream input = this.file.getInputStream(entry);
		InputStreamReader reader = new InputStreamReader(input);
		BufferedReader br = new BufferedReader(reader);
		
		StringBuffer sb = new StringBuffer();
		String temp = null;
		while((temp = br.readLine()		) != null) {
			sb.append(temp).append("\r");
		}
		br.close();
		String decContent = Enc.Decode(sb.toString(), "p").replace("\n", "");
		JSONObject json = new JSONObject(decContent);
		pkg = json.getString("package");
		// package, verson, minVerson and maxVerson are required, and the constructor throws when
		// any of them is missing. name falls back to the package.
		name = json.optString("name", pkg);
		verson = json.getString("verson");
		min = json.getInt("minVerson");
		max = json.getInt("maxVerson");
		
	}

	
	
	
	
}
