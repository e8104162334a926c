/*
 * Unchecked exception that BaseUi throws when a view description holds a kind it cannot build.
 */
package com.gui;

public class IllegalContentException extends RuntimeException{
	public IllegalContentException(String msg){
		super(msg);
	}

	public IllegalContentException(Throwable e){
		super(e);
	}
}
