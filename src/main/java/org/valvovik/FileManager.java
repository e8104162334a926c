/*
 * Wraps one File path for directory listing, recursive deletion and simple checks. Both listing
 * methods filter entry names by an option constant and put matching folders first, then matching
 * files, each group in sorted order. They can also put a "..." entry at the front. FileRead and
 * FileWrite take their path from getFile, and FolderMove uses delete to remove a tree once it has
 * been copied.
 */
package org.valvovik;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Options 1-3 list folders, 4-6 list files, and 0 and 7 list both. HIDDEN variants match names
 * starting with '.', and VISIBLE variants match names without it.
 */
public class FileManager {
	public static final int ALL = 0;
	public static final int VISIBLE_FILE_AND_VISIBLE_FOLDER = 7;
	public static final int ONLY_VISIBLE_FOLDER = 3;
	public static final int ONLY_VISIBLE_FILE = 6;
	public static final int ONLY_HIDDEN_FILE = 5;
	public static final int ONLY_FILE = 4;
	public static final int ONLY_FOLDER = 1;
	public static final int ONLY_HIDDEN_FOLDER = 2;

	/**
	 * The path every method acts on; it is set only by the constructors.
	 */
	private File file;

	public FileManager(String file){
		this.file = new File(file);
	}

	public FileManager(File file){
		this.file = file;
	}
	
	public File getFile(){
		return file;
	}

	public int file_length() throws IOException{
		FileInputStream in = new FileInputStream(file);
		// The length is the byte count that available() reports on a newly opened stream.
		int length = in.available();
		in.close();
		return length;
	}

	/**
	 * Returns bare entry names, not full paths.
	 */
	public String[] folder_list(int option, boolean write_init) {
		String path;
		try {
			// The trailing "/" lets each entry name be appended to build the child path. If
			// canonicalisation throws, the absolute path is used instead.
			path = file.getCanonicalPath() + "/";
		} catch (IOException e) {
			e.printStackTrace();
			path = file.getAbsolutePath() + "/";
		}
		String[] fname = file.list();
		// Sorts in String natural order, so uppercase names come before lowercase ones.
		Arrays.sort(fname);
		// Sized to every entry. An entry cannot be both a directory and a file, so each name is
		// stored at most once and j stays within bounds.
		String[] result = new String[fname.length];
		File fcheck = null;
		int j = 0;
		for(int i = 0; i < fname.length; i++){
			// ALL and ONLY_FOLDER accept every directory. The VISIBLE options skip dot-names and
			// ONLY_HIDDEN_FOLDER keeps only them.
			if(
				option == ALL || option == ONLY_FOLDER
				||
				fname[i].startsWith(".") == false && (option == ONLY_VISIBLE_FOLDER || option == VISIBLE_FILE_AND_VISIBLE_FOLDER)
				|| 
				fname[i].startsWith(".") == true && option == ONLY_HIDDEN_FOLDER
			){
				fcheck = new File(path+fname[i]);
				if(fcheck.isDirectory()){
					result[j++] = fname[i];
				}
			}
		}
		// A second pass over the same sorted names, so all files come after all folders.
		for(int i = 0; i < fname.length; i++){
			if(
				option == ALL || option == ONLY_FILE
				||
				fname[i].startsWith(".") == false && (option == ONLY_VISIBLE_FILE || option == VISIBLE_FILE_AND_VISIBLE_FOLDER)
				|| 
				fname[i].startsWith(".") == true && option == ONLY_HIDDEN_FILE
			){
				fcheck = new File(path+fname[i]);
				if(fcheck.isFile()){
					result[j++] = fname[i];
				}
			}
		}
		int ressize = 0;
		// Filled slots run from index 0 with no gaps, so the first null marks the count.
		for(int i = 0; i < result.length && result[i] != null; i++){
			++ressize;
		}
		String[] ret = new String[ressize];
		for(int i = 0; i < ressize; i++){
			ret[i] = result[i];
		}
		// Example: with entries "b" (a folder), ".git" (a folder) and "a.txt" (a file),
		// ONLY_VISIBLE_FOLDER gives ["b"]. With write_init it gives ["...", "b"].
		if(write_init){
			String[] tmp = new String[ret.length+1];
			tmp[0] = "...";
			for(int i = 0; i < ret.length; i++){
				tmp[i+1] = ret[i];
			}
			return tmp;
		}else{return ret;}
	}
	
	/**
	 * Applies the same filtering and order as folder_list but returns an ArrayList, with "..."
	 * first when write_init is set.
	 */
	public List<String> folder_List(int option, boolean write_init){
		String path;
		try {
			path = file.getCanonicalPath() + "/";
		} catch (IOException e) {
			e.printStackTrace();
			path = file.getAbsolutePath() + "/";
		}
		String[] fname = file.list();
		Arrays.sort(fname);
		String[] result = new String[fname.length];
		File fcheck = null;
		int j = 0;
		for(int i = 0; i < fname.length; i++){
			if(
				option == ALL || option == ONLY_FOLDER
				||
				fname[i].startsWith(".") == false && (option == ONLY_VISIBLE_FOLDER || option == VISIBLE_FILE_AND_VISIBLE_FOLDER)
				|| 
				fname[i].startsWith(".") == true && option == ONLY_HIDDEN_FOLDER
			){
				fcheck = new File(path+fname[i]);
				if(fcheck.isDirectory()){
					result[j++] = fname[i];
				}
			}
		}
		for(int i = 0; i < fname.length; i++){
			if(
				option == ALL || option == ONLY_FILE
				||
				fname[i].startsWith(".") == false && (option == ONLY_VISIBLE_FILE || option == VISIBLE_FILE_AND_VISIBLE_FOLDER)
				|| 
				fname[i].startsWith(".") == true && option == ONLY_HIDDEN_FILE
			){
				fcheck = new File(path+fname[i]);
				if(fcheck.isFile()){
					result[j++] = fname[i];
				}
			}
		}
		int ressize = 0;
		for(int i = 0; i < result.length && result[i] != null; i++){
			++ressize;
		}
		String[] ret = new String[ressize];
		for(int i = 0; i < ressize; i++){
			ret[i] = result[i];
		}
		List<String> tmp = new ArrayList<String>();
		if(write_init){tmp.add("...");}
		for(int i = 0; i < ret.length; i++){
			tmp.add(ret[i]);
		}
		return tmp;
	}
	
	@Override
	public String toString(){
		return file.toString();
	}
	
	/**
	 * Deletes depth-first, children before their parent, because a directory must be empty before
	 * File.delete can remove it. A path that does not exist is left alone.
	 */
	public void delete(){
		if(file.exists()){
			if(file.isDirectory()){
				File[] f = file.listFiles();
				for(int i = 0; i < f.length; i++){
					FileManager fm = new FileManager(f[i]);
					fm.delete();
				}
			}
			file.delete();	
		}
	}
	
	public boolean canWriteAndRead(){
		return file.canRead() && file.canWrite();
	}
	
	public boolean exists(){
		return file.exists();
	}
	
	public URI toURI(){
		return file.toURI();
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
	 * static type is FileManager.
	 */
	public boolean equals(FileManager f){
		return this.toString().equals(f.toString()) && this.toURI().equals(f.toURI());
	}
}
