package com.quanolia.proj;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a line-based manifest into a JSONObject. The "verson" keys are spelled as they must appear
 * in the file.
 */
public final class ManifestDecompile{
	private File file;
	public ManifestDecompile(File file){
		this.file=file;
	}
	public JSONObject compile()throws Exception{
		Object o[];
		JSONObject d=new JSONObject();
		// Defaults used when the manifest leaves them out: verson "1.0", minVerson 1, maxVerson
		// Integer.MAX_VALUE.
		d.put("permission",new JSONArray());
		d.put("uses-permission",new JSONArray());
		d.put("application",new JSONArray());
		d.put("verson","1.0");
		d.put("minVerson",1);
		d.put("maxVerson",Integer.MAX_VALUE);
		JSONObject ca=null;
		JSONArray cu=null;
		String line=null;
		BufferedReader r=new BufferedReader(new FileReader(file));
		while((line=r.readLine())!=null){
			int   a=(Integer)(o=parseLine(line))[0];
			switch(a){
				
				case 1:
					// jmod-id must be letters, digits or underscores. It may appear only once; a
					// second one throws IllegalStateException.
					if(!o[1].toString().matches("[0-9a-zA-Z_]+")){
						throw new RuntimeException();
					}
					if(!d.has("package")){
						d.put("package",o[1].toString());
					}else throw new IllegalStateException();
					break;
				case 2:d.put("name",o[1].toString());break;
				case 4:d.put("verson",o[1].toString());break;
				// The values for minVerson and maxVerson must parse as int, or
				// NumberFormatException ends the compile.
				case 5:d.put("minVerson",Integer.parseInt(o[1].toString()));break;
				case 6:d.put("maxVerson",Integer.parseInt(o[1].toString()));break;
				case 7:d.getJSONArray("uses-permission").put(o[1].toString());break;
				// Cases 8-15 write into the block opened by -definepermission- or -begin-. Outside
				// such a block ca is null and these throw.
				case 8:ca.put("id",o[1].toString());break;
				case 9:ca.put("label",o[1].toString());break;
				case 10:ca.put("message",o[1].toString());break;
				case 11:ca.put("uses-js",o[1].toString());break;
				case 13:ca.put("enter",o[1].toString());break;
				case 14:ca.put("filter",o[1].toString());break;
				case 15:ca.put("permission",o[1].toString());break;
				case 20:ca=new JSONObject();;break;
				case 21:
					ca=new JSONObject();
					cu=new JSONArray();
					break;
				// A block opened by -definepermission- leaves cu null and goes to "permission". A
				// block opened by -begin- goes to "application".
				case 22:if(cu==null)
					d.getJSONArray("permission").put(ca);
				else{
					cu=null;
					d.getJSONArray("application").put(ca);
				}
					ca=null;
				default:
			}
		}
		r.close();
		// Throws if no jmod-id line was seen, so every manifest must name its package.
		d.getString("package");
		return d;
	}
	/**
	 * Returns {kind} or {kind, value}. All whitespace is removed first, also inside values: "name:
	 * My Mod" gives {2, "MyMod"}.
	 */
	private Object[] parseLine(String s)throws Exception{
		Object[]ret;
		String actual = s.replaceAll("\\s+","");
		// Comment and blank detection use the raw line. An indented "#" line or a line of spaces
		// is therefore checked as a key, and unknown keys throw.
		if(s.startsWith("#")||s.equals(""))ret=new Object[]{0};
		else if(actual.startsWith("jmod-id:"))
			ret= new Object[]{1,actual.substring(8)};
		else if(actual.startsWith("name:"))
			ret= new Object[]{2,actual.substring(5)};
		else if(actual.startsWith("verson:"))
			ret= new Object[]{4,actual.substring(7)};
		else if(actual.startsWith("minVerson:"))
			ret= new Object[]{5,actual.substring(10)};
		else if(actual.startsWith("maxVerson:"))
			ret= new Object[]{6,actual.substring(10)};
		else if(actual.startsWith("uses-permission:"))
			ret= new Object[]{7,actual.substring(16)};
		else if(actual.startsWith("id:"))
			ret= new Object[]{8,actual.substring(3)};
		else if(actual.startsWith("label:"))
			ret= new Object[]{9,actual.substring(6)};
		else if(actual.startsWith("message:"))
			ret= new Object[]{10,actual.substring(8)};
		else if(actual.startsWith("uses-js:"))
			ret= new Object[]{11,actual.substring(8)};
		else if(actual.startsWith("enter:"))
			ret= new Object[]{13,actual.substring(6)};
		else if(actual.startsWith("filter:"))
			ret= new Object[]{14,actual.substring(7)};
		else if(actual.startsWith("permission:"))
			ret= new Object[]{15,actual.substring(11)};
		else if(actual.equals("-definepermission-"))
			ret= new Object[]{20};
		else if(actual.equals("-begin-"))
			ret= new Object[]{21};
		else if(actual.equals("-end-"))
			ret= new Object[]{22};
		else throw new Exception();
		return ret;
	}
}
