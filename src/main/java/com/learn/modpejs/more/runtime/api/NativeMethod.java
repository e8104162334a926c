/*
 * Wraps a reflected Java Method as a Rhino function; the metadata overrides report zero for the
 * language version and both counts, and null for every parameter name.
 */
package com.learn.modpejs.more.runtime.api;

import java.lang.reflect.Method;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Scriptable;

public class NativeMethod extends NativeFunction { 
	
	private Method method; 
	
	public NativeMethod(Method method) {
		
		this.method = method; 
		
	} 
	
	@Override
	protected int getLanguageVersion() {
		
		return 0; 
		
	} 
	
	@Override
	protected int getParamCount() {
		
		return 0; 
		
	} 
	
	@Override
	protected int getParamAndVarCount() {
		
		return 0; 
		
	} 
	
	@Override
	protected String getParamOrVarName(int index) {
		
		return null; 
		
	} 
	
	@Override
	public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		
		super.call(cx, scope, thisObj, args); 
		
		try {
			
			method.setAccessible(true); 
			
			// The script's this object is converted with the declaring class as hint and used as
			// receiver; script arguments go to invoke unconverted, and any failure is rethrown as
			// IllegalStateException.
			return method.invoke(thisObj.getDefaultValue(method.getDeclaringClass()), args); 
			
		} catch (Exception e) {
			
			throw new IllegalStateException(e); 
			
		} 
		
	} 
	
}
