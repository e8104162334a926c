/*
 * Gathers the permissions that installed jmod packages declare. init opens each file in the
 * private "more_jmod" directory as a zip and reads its JmodManifest.proj entry line by line. It
 * passes the text through Encrypt.enc, parses it as JSON and adds one id/name/msg map per
 * "permission" entry to the shared static set. getPermission separately maps fixed
 * "jside_permission_" names to JmodPermission constants.
 */
package com.quanolia;

import android.content.Context;

import com.quanolia.proj.Encrypt;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JmodDefinePermission {
	public static Set<Map<String,String>> permission;
	public static void init(Context ctx){
		// Each call replaces the set, so init rebuilds the set rather than adding to it, and it
		// must run before permission is read. Identical maps collapse into one entry.
		permission=new HashSet();
		File jmod_dir=ctx.getDir("more_jmod",Context.MODE_PRIVATE);
		for(File f:jmod_dir.listFiles()){
			try(ZipFile z=new ZipFile(f)){
				BufferedReader r=new BufferedReader(new InputStreamReader(z.getInputStream(new ZipEntry("JmodManifest.proj"))));
				StringBuffer sb=new StringBuffer();
				String line;
				while((line=r.readLine())!=null)
					sb.append(line).append("\n");
				r.close();
				JSONObject jo=new JSONObject(Encrypt.enc(sb.toString()));
				JSONArray ja=jo.getJSONArray("permission");
				int c=ja.length();
				for(int i=0;i<c;i++){
					JSONObject ob=ja.getJSONObject(i);
					String id=ob.getString("id");
					// The label defaults to the id. The default message names the provider and
					// ends with the id on a new line. jo.getString("package") is evaluated even
					// when "name" or "message" exist, so a manifest without "package" throws and
					// skips the rest of that file.
					String name=ob.optString("label",id);
					String msg=ob.optString("message","该权限由“"+jo.optString("name",jo.getString("package"))+"”提供\n"+id);
					Map<String,String> m=new HashMap();
					m.put("id",id);
					m.put("name",name);
					m.put("msg",msg);
					permission.add(m);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * The match is exact and case-sensitive, and any name not listed returns null.
	 */
	public static JmodPermission getPermission(String name){
		if(name.equals("jside_permission_READ$SYSTEM$SETTING"))
			return JmodPermission.READ$SYSTEM$SETTING;
		if(name.equals("jside_permission_WRITE$SYSTEM$SETTING"))
			return JmodPermission.WRITE$SYSTEM$SETTING;
		if(name.equals("jside_permission_INSTALL$JMOD"))
			return JmodPermission.INSTALL$JMOD;
		if(name.equals("jside_permission_UNSTALL$JMOD"))
			return JmodPermission.UNSTALL$JMOD;
		if(name.equals("jside_permission_READ$JMOD$LIST"))
			return JmodPermission.READ$JMOD$LIST;
		if(name.equals("jside_permission_RECEIVER$ERROR"))
			return JmodPermission.RECEIVER$ERROR;
		if(name.equals("jside_permission_READ$SCORE"))
			return JmodPermission.READ$SCROE;
		if(name.equals("jside_permission_READ$GUI$PROJECT"))
			return JmodPermission.READ$GUI$PROJECT;
		if(name.equals("jside_permission_WRITE$GUI$PROJECT"))
			return JmodPermission.WRITE$GUI$PROJECT;
		return null;
	}
}
