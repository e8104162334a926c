/*
 * Reads text from one file line by line through a BufferedReader that open creates. Before open,
 * or after close, every read method returns "" without touching the file.
 */
package org.valvovik;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FileRead {
	private BufferedReader br = null;
	private File file = null;
	
	public FileRead(File f){
		this.file = f;
	}
	
	public FileRead(String f){
		this.file = new File(f);
	}
	
	public FileRead(FileManager f){
		this.file = f.getFile();
	}
	
	public void open() throws FileNotFoundException{
		br = new BufferedReader(new FileReader(file));
	}
	
	public void close() throws IOException{
		if(br != null){
			br.close();
		}br = null;
	}
	
	public String readLine() throws IOException{
		if(br == null){
			return "";
		}else{
			// BufferedReader returns null at the end of the file.
			return br.readLine();
		}
	}
	
	/**
	 * Each line read gets "\n" appended. Example: with rows 2 over lines "a" and "b" the result is
	 * "a\nb\n". With rows 0 it is "".
	 */
	public String readLine(int rows) throws IOException{
		if(br == null){
			return "";
		}else{
			String in = "";
			for(int i = 0; i < rows; i++){
				in += br.readLine()+"\n";	
			}
			return in;
		}
	}
	
	/**
	 * Reads from the current position, not from the start. Every line gains a "\n", including a
	 * last line that had none.
	 */
	public String readAll() throws IOException{
		if(br != null){
			String in = "";
			String line;
			while((line = br.readLine()) != null){
				in+=line+"\n";
			}
			return in;
		}else{
			return "";
		}
	}
}
