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
		FileInputStream fea = new FileInputStream(file);
		// The whole file is held in memory, sized by available() on a fresh stream.
		byte[] b = new byte[fea.available()];
		fea.read(b);
		fea.close();
		// The target keeps the source name inside path, and an existing file there is overwritten.
		File pathTo = new File(path+"/"+file.getName());
		if(!(pathTo.exists())){
			pathTo.createNewFile();
		}
		FileOutputStream fme = new FileOutputStream(pathTo);
		fme.write(b);
		fme.close();
	}
	
	public void MoveTo(String path) throws IOException{	
		CopyTo(path);
		// The source is deleted only after the copy returns without an exception.
		file.delete();
	}
}
