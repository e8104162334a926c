/*
 * Writes text to one file through a FileWriter created by open. write does nothing before open or
 * after close.
 */
package org.valvovik;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileWrite {
	private FileWriter fw = null;
	private File file = null;
	
	public FileWrite(File file){
		this.file = file;
	}
	
	public FileWrite(String file){
		this.file = new File(file);
	}
	
	public FileWrite(FileManager fm){
		this.file = fm.getFile();
	}
	
	public void open(boolean mkfile) throws IOException{
		if(mkfile && file.exists()){file.createNewFile();}
		// Without an append flag, FileWriter replaces any existing content and creates the file if
		// it is absent.
		fw = new FileWriter(file);
	}
	
	public void close() throws IOException{
		if(fw != null){
			fw.close();
		}fw = null;
	}
	
	public void write(String out) throws IOException{
		if(fw != null){fw.write(out);}
	}

}
