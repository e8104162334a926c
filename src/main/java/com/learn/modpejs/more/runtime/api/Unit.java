/*
 * Contract of the script-facing units, NativeActivityApi and NativeErrorHandlerUnit, that the
 * services and NativeResourcesApi receive. The string constants are the names BaseApi.getService
 * accepts.
 */
package com.learn.modpejs.more.runtime.api;

import android.content.Context;

import com.learn.modpejs.more.ModMessage;

import java.io.InputStream;

public interface Unit {

	String JMOD_MANAGER = "jmod manager";
	
	String APP_BRIDGE = "app bridge";
	
	String DATA_BOX = "data box";
	
	ModMessage getModMessage();
	
	/**
	 * Returns a service for one of the name constants above, or null for any other name.
	 */
	Object getJsIDEService(String name);

	@Deprecated
	InputStream open(String path);

	NativeResourcesApi getResources();

	Context getContext();
	
	void print(String msg);

	String getJmodId();
	
}
