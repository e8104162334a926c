/*
 * Helpers shared by the script-facing API objects. One lists the methods that carry Rhino's
 * JSFunction annotation. Another registers the File class and a non-enumerable "Service" object in
 * a scope. A third checks a mod's declared permission ids, and the last builds service objects by
 * name for a Unit. NativeAppBridge, NativeJmodManagerApi and both Unit implementations call the
 * permission check and the service factory.
 */
package com.learn.modpejs.more.runtime.api;

import com.learn.modpejs.Run;
import com.learn.modpejs.more.ModMessage;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.ScriptableObject;

public abstract class BaseApi {

	/**
	 * Uses getMethods, so inherited public methods count too, and overloaded methods add their
	 * name once per overload.
	 */
	public static String[] getAllFunctions(Class clz) {
		List<String> list = new ArrayList<String>();
		Method[] methods = clz.getMethods();
		for (int i = 0; i < methods.length; ++i) {
			Method method = methods[i];
			Class<?> jsFunctionClass = null;
			try {
				// The annotation class is looked up by name on each pass of the loop. If Rhino's
				// annotation class is absent, the error surfaces as NoClassDefFoundError.
				jsFunctionClass = Class
						.forName("org.mozilla.javascript.annotations.JSFunction");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			if (method.getAnnotation((Class<Annotation>) jsFunctionClass) != null) {
				list.add(method.getName());
			}
		}
		return list.toArray(new String[list.size()]);
	}

	public static void defineClasses(ScriptableObject scope) throws Exception {
		try {
			Class<?> fileClass = Class
					.forName("com.learn.modpejs.more.runtime.api.NativeClassFile");
			// defineClass registers NativeClassFile under its getClassName, "File", with its
			// JSStaticFunction methods as static functions of that constructor.
			ScriptableObject.defineClass(scope, fileClass.asSubclass(ScriptableObject.class));
			Class<?> serviceClass = Class
					.forName("com.learn.modpejs.more.runtime.api.Unit");
			// Built from Unit's class through Run.classConstantsToJSObject; DONTENUM keeps
			// "Service" out of for-in enumeration of the scope.
			ScriptableObject.defineProperty(scope, "Service",
					Run.classConstantsToJSObject(serviceClass),
					ScriptableObject.DONTENUM);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * A linear scan that stops at the first permission whose id equals permissionId exactly. An
	 * empty permission list gives false.
	 */
	public static boolean checkPermission(ModMessage modMessage, String permissionId) {
		boolean allow = false;
		for (ModMessage.ModPermission permission : modMessage.permissions) {
			if (permission.id.equals(permissionId)) {
				allow = true;
				break;
			}
		}
		return allow;
	}

	/**
	 * Each call builds a fresh service bound to the calling unit, so a new NativeDataBoxApi
	 * rereads its file and does not see another instance's uncommitted edits. Unknown names give
	 * null, and a null name throws NullPointerException.
	 */
	public static Object getService(Unit unit, String name) {
		if (name.equals(Unit.JMOD_MANAGER)) {
			return new NativeJmodManagerApi(unit);
		} else if (name.equals(Unit.APP_BRIDGE)) {
			return new NativeAppBridge(unit);
		} else if (name.equals(Unit.DATA_BOX)) {
			return new NativeDataBoxApi(unit);
		}
		return null;
	}

}
