/*
 * Carries the error message from a failed reply so it can be shown to users.
 */
package com.web;

/**
 * 
 * 自定义异常。捕获放有错误信息的JSON返回，将错误信息封装起来，方便提示用户
 * 
 */
public class AmapException extends Exception {

	public AmapException(String message) {
		super(message);
	}

}
