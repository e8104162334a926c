/*
 * Copies a directory tree under a target path. FileMove handles the files and a new FolderMove
 * handles each subfolder. MoveTo copies the tree and then deletes the source tree with
 * FileManager.delete.
 */
package org.valvovik;

import java.io.File;
import java.io.IOException;

public class FolderMove {
	private File folder = null;
	
	public FolderMove(File f){
		this.folder = f;
	}

	public void CopyTo(String path) throws IOException{
		if(folder.isDirectory()){
			// The path is joined to the folder name without a separator, so path must end in "/".
			// Example: folder /a/docs with path "/b/" gives /b/docs, and its contents go into
			// "/b/docs/".
			File s = new File(path+folder.getName());
			if(!(s.exists())){
				// mkdirs also creates any missing parent directories.
				s.mkdirs();
			}
			File[] files = folder.listFiles();
			for(int i = 0; i < files.length; i++){
				if(files[i].isFile()){
					new FileMove(files[i]).CopyTo(path+folder.getName()+"/");
				}else{
					new FolderMove(files[i]).CopyTo(path+folder.getName()+"/");
				}
			}
		}else{
			return;
		}
	}
	
	public void MoveTo(String path) throws IOException{
		// CopyTo copies nothing from a file, so a file is left where it is.
		if(!folder.isDirectory()) return;
		CopyTo(path);
		FileManager fm = new FileManager(folder);
		// Runs only after CopyTo finishes without throwing.
		fm.delete();
	}

}
