/*
 * Lists installed mods for scripts whose mod declares the READ$JMOD$LIST permission, and throws
 * SecurityException otherwise. Each entry in the app's private "more_jmod" directory is parsed
 * into a ModMessage and copied into a JmodInfo.
 */
package com.learn.modpejs.more.runtime.api;

import android.content.Context;

import com.quanolia.JmodPermission;
import com.learn.modpejs.more.ModMessage;

import java.io.File;

public class NativeJmodManagerApi {

	private Unit unit;

	NativeJmodManagerApi(Unit unit) {
		this.unit = unit;
	}

	public JmodInfo[] getAllJmod() {

		if (!BaseApi.checkPermission(unit.getModMessage(), "jside_permission_"
				+ JmodPermission.READ$JMOD$LIST.name())) {
			throw new SecurityException("Permission denial.");
		}

		File dir = unit.getContext().getDir("more_jmod", Context.MODE_PRIVATE);
		File[] fs = dir.listFiles();
		// The array has one slot per directory entry, in listFiles order. A slot stays null when
		// parsing that entry throws, so callers must skip nulls.
		JmodInfo[] infos = new JmodInfo[fs.length];

		for (int i = 0; i < fs.length; ++i) {
			try {
				ModMessage modMessage = new ModMessage(fs[i]);
				JmodInfo item = new JmodInfo();
				item.jmod_id = modMessage.pkg;
				item.jmod_name = modMessage.name;
				item.jmod_verson = modMessage.verson;
				item.minVerson = modMessage.min;
				item.maxVerson = modMessage.max;
				infos[i] = item;
			} catch (Exception e) {
				e.printStackTrace();
				infos[i] = null;
			}
		}

		return infos;
	}

	/**
	 * Id, name and version are public. minVerson and maxVerson are package-private and left out of
	 * toString.
	 */
	public static class JmodInfo {

		public String jmod_id;
		public String jmod_name;
		public String jmod_verson;

		int maxVerson;
		int minVerson;

		@Override
		public String toString() {
			// Produces, for example, "Jmod{ jmod_id=a, jmod_name=b, jmod_verson=1 }".
			String s = "Jmod{ ";
			s += "jmod_id=" + jmod_id;
			s += ", jmod_name=" + jmod_name;
			s += ", jmod_verson=" + jmod_verson;
			s += " }";
			return s;
		}

	}

}
