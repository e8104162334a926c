/*
 * Parses a line-based manifest text file into a JSONObject. compile reads the file line by line;
 * parseLine strips all whitespace and maps each line to a kind code plus value, and a switch on
 * that kind either sets top-level fields or writes into the block that is open. A block starts
 * with -definepermission- or -begin-, collects fields such as id and label, and on -end- is
 * appended to the "permission" or the "application" array. The block and unitMark locals carry
 * that open-block state from line to line.
 */
package com.quanolia.proj;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ManifestDecompile{
	private File file;
	public ManifestDecompile(File file){
		this.file=file;
	}
	public JSONObject compile()throws Exception{
		Object o[];
		// Defaults: three empty arrays, "verson" "1.0", minVerson 1 and maxVerson
		// Integer.MAX_VALUE; later lines overwrite them.
		JSONObject manifest=new JSONObject();
		manifest.put("permission",new JSONArray());
		manifest.put("uses-permission",new JSONArray());
		manifest.put("application",new JSONArray());
		manifest.put("verson","1.0");
		manifest.put("minVerson",1);
		manifest.put("maxVerson",Integer.MAX_VALUE);
		JSONObject block=null;
		JSONArray unitMark=null;
		String line=null;
		BufferedReader r=new BufferedReader(new FileReader(file));
		while((line=r.readLine())!=null){
			// o[0] is the kind code and o[1], when present, is the text after the key prefix with
			// all whitespace removed.
			int   kind=(Integer)(o=parseLine(line))[0];
			switch(kind){
				
				case 1:
					// The id may hold only ASCII letters, digits and underscores: "my_mod" passes,
					// "my.mod" throws; a second jmod-id line throws IllegalStateException.
					if(!o[1].toString().matches("[0-9a-zA-Z_]+")){
						throw new RuntimeException();
					}
					if(!manifest.has("package")){
						manifest.put("package",o[1].toString());
					}else throw new IllegalStateException();
					break;
				case 2:manifest.put("name",o[1].toString());break;
				case 4:manifest.put("verson",o[1].toString());break;
				// A non-numeric value makes Integer.parseInt throw NumberFormatException out of
				// compile.
				case 5:manifest.put("minVerson",Integer.parseInt(o[1].toString()));break;
				case 6:manifest.put("maxVerson",Integer.parseInt(o[1].toString()));break;
				case 7:manifest.getJSONArray("uses-permission").put(o[1].toString());break;
				// Cases 8-15 write into the block opened by -definepermission- or -begin-. Outside
				// such a block, block is null and these throw.
				case 8:block.put("id",o[1].toString());break;
				case 9:block.put("label",o[1].toString());break;
				case 10:block.put("message",o[1].toString());break;
				case 11:block.put("uses-js",o[1].toString());break;
				case 13:block.put("enter",o[1].toString());break;
				case 14:block.put("filter",o[1].toString());break;
				case 15:block.put("permission",o[1].toString());break;
				// Opening a block replaces any block that was not closed with -end-.
				case 20:block=new JSONObject();;break;
				case 21:
					block=new JSONObject();
					unitMark=new JSONArray();
					break;
				// A block opened by -definepermission- leaves unitMark null and goes to "permission". A
				// block opened by -begin- goes to "application".
				case 22:if(unitMark==null)
					manifest.getJSONArray("permission").put(block);
				else{
					unitMark=null;
					manifest.getJSONArray("application").put(block);
				}
					block=null;
				default:
			}
		}
		r.close();
		// getString throws JSONException when no jmod-id line was read, so compile never returns a
		// manifest without "package".
		manifest.getString("package");
		return manifest;
	}
	private Object[] parseLine(String s)throws Exception{
		Object[]ret;
		// Whitespace inside values is removed too: "name: My Mod" yields "MyMod". Comments need
		// "#" as the first character of the raw line. A line of only spaces is not empty, strips
		// to "", matches no key and throws, as does any unknown line.
		String actual = s.replaceAll("\\s+","");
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
