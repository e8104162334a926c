/*
 * Copies one file into a target directory under the same name by reading all of its bytes into
 * memory and writing them out. MoveTo copies first and then deletes the source.
 */
package org.valvovik;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileMove {
	private File file = null;
	
	public FileMove(File f){
		this.file = f;
	}
	
	public void CopyTo(String path) throws IOException{
		FileInputStream in = new FileInputStream(file);
		byte[] b = new byte[in.available()];
		in.read(b);
		in.close();
		// The directory path and the name are joined with "/", so path should name a directory.
		File pathTo = new File(path+"/"+file.getName());
		if(!(pathTo.exists())){
			pathTo.createNewFile();
		}
		// FileOutputStream truncates an existing target, so a file with the same name is
		// overwritten.
		FileOutputStream out = new FileOutputStream(pathTo);
		out.write(b);
		out.close();
	}
	
	public void MoveTo(String path) throws IOException{	
		CopyTo(path);
		// Reached only if CopyTo returns without throwing, so a failed copy leaves the source in
		// place.
		file.delete();
	}
}
