/*
 * Reads and writes the host app's settings, kept in the SharedPreferences files "application",
 * "edit", "run" and "float" through unit.getContext(). Each getter first requires the mod to
 * declare the READ$SYSTEM$SETTING permission id, and each setter the WRITE$SYSTEM$SETTING one;
 * otherwise it throws SecurityException before any preference is touched. Getters return a fixed
 * default when a key is absent. Setters write one key and commit it synchronously. Instances are
 * created by BaseApi.getService for the Unit that asked.
 */
package com.learn.modpejs.more.runtime.api;

import android.content.SharedPreferences;

import com.quanolia.JmodPermission;

public class NativeAppBridge {

	/**
	 * Supplies both the Context used to open the preferences and the ModMessage whose permissions
	 * are checked.
	 */
	private Unit unit;

	NativeAppBridge(Unit unit) {
		this.unit = unit;
	}

	public boolean isDarkTheme() {
		checkReadPermission();
		// MODE_PRIVATE is the static Context constant read through an instance; an absent "theme"
		// key gives false.
		return unit.getContext().getSharedPreferences("application",
				unit.getContext().MODE_PRIVATE).getBoolean("theme", false);
	}

	public void setDarkTheme(boolean value) {
		checkWritePermission();
		SharedPreferences.Editor edit = unit.getContext().getSharedPreferences(
				"application", unit.getContext().MODE_PRIVATE).edit();
		edit.putBoolean("theme", value);
		// commit writes to storage before returning, so a following getter on the same file sees
		// the value; its boolean result is ignored.
		edit.commit();
	}

	public boolean isNotify() {
		checkReadPermission();
		return unit.getContext().getSharedPreferences("application",
				unit.getContext().MODE_PRIVATE).getBoolean("notify", false);
	}

	public void setNotify(boolean value) {
		checkWritePermission();
		SharedPreferences.Editor edit = unit.getContext().getSharedPreferences(
				"application", unit.getContext().MODE_PRIVATE).edit();
		edit.putBoolean("notify", value);
		edit.commit();
	}

	public boolean isReport() {
		checkReadPermission();
		return unit.getContext().getSharedPreferences("application",
				unit.getContext().MODE_PRIVATE).getBoolean("report", false);
	}

	public void setReport(boolean value) {
		checkWritePermission();
		SharedPreferences.Editor edit = unit.getContext().getSharedPreferences(
				"application", unit.getContext().MODE_PRIVATE).edit();
		edit.putBoolean("report", value);
		edit.commit();
	}

	/**
	 * Returns 14 when "font_size" is unset. The setter stores any int, including zero or negative
	 * values, without a range check.
	 */
	public int getEditFontSize() {
		checkReadPermission();
		return unit.getContext().getSharedPreferences("edit",
				unit.getContext().MODE_PRIVATE).getInt("font_size", 14);
	}

	public void setEditFontSize(int value) {
		checkWritePermission();
		SharedPreferences.Editor edit = unit.getContext().getSharedPreferences(
				"edit", unit.getContext().MODE_PRIVATE).edit();
		edit.putInt("font_size", value);
		edit.commit();
	}

	public boolean isLineNumber() {
		checkReadPermission();
		return unit.getContext().getSharedPreferences("edit",
				unit.getContext().MODE_PRIVATE).getBoolean("lineNumber", false);
	}

	public void setLineNumber(boolean value) {
		checkWritePermission();
		SharedPreferences.Editor edit = unit.getContext().getSharedPreferences(
				"edit", unit.getContext().MODE_PRIVATE).edit();
		edit.putBoolean("lineNumber", value);
		edit.commit();
	}

	/**
	 * The "run" file holds the "beta", "pro", "root" and "path" keys, each false or empty by
	 * default.
	 */
	public boolean isImportBeta() {
		checkReadPermission();
		return unit.getContext().getSharedPreferences("run",
				unit.getContext().MODE_PRIVATE).getBoolean("beta", false);
	}

	public void setImportBeta(boolean value) {
		checkWritePermission();
		SharedPreferences.Editor edit = unit.getContext().getSharedPreferences(
				"run", unit.getContext().MODE_PRIVATE).edit();
		edit.putBoolean("beta", value);
		edit.commit();
	}

	public boolean isImportPro() {
		checkReadPermission();
		return unit.getContext().getSharedPreferences("run",
				unit.getContext().MODE_PRIVATE).getBoolean("pro", false);
	}

	public void setImportPro(boolean value) {
		checkWritePermission();
		SharedPreferences.Editor edit = unit.getContext().getSharedPreferences(
				"run", unit.getContext().MODE_PRIVATE).edit();
		edit.putBoolean("pro", value);
		edit.commit();
	}

	public boolean isImportRoot() {
		checkReadPermission();
		return unit.getContext().getSharedPreferences("run",
				unit.getContext().MODE_PRIVATE).getBoolean("root", false);
	}

	public void setImportRoot(boolean value) {
		checkWritePermission();
		SharedPreferences.Editor edit = unit.getContext().getSharedPreferences(
				"run", unit.getContext().MODE_PRIVATE).edit();
		edit.putBoolean("root", value);
		edit.commit();
	}

	public String getFunctionPath() {
		checkReadPermission();
		// Returns an empty string when "path" is unset.
		return unit.getContext().getSharedPreferences("run",
				unit.getContext().MODE_PRIVATE).getString("path", "");
	}

	public void setFunctionPath(String value) {
		checkWritePermission();
		SharedPreferences.Editor edit = unit.getContext().getSharedPreferences(
				"run", unit.getContext().MODE_PRIVATE).edit();
		// In SharedPreferences, putString with a null value removes the key, so
		// setFunctionPath(null) followed by getFunctionPath() gives "".
		edit.putString("path", value);
		edit.commit();
	}

	/**
	 * Reads the "open" key of the "float" file, which defaults to false.
	 */
	public boolean isFloat() {
		checkReadPermission();
		return unit.getContext().getSharedPreferences("float",
				unit.getContext().MODE_PRIVATE).getBoolean("open", false);
	}

	public void setFloat(boolean value) {
		checkWritePermission();
		SharedPreferences.Editor edit = unit.getContext().getSharedPreferences(
				"float", unit.getContext().MODE_PRIVATE).edit();
		edit.putBoolean("open", value);
		edit.commit();
	}

	private void checkReadPermission() {
		// The id is the prefix joined to the enum constant's name, e.g.
		// "jside_permission_READ$SYSTEM$SETTING", and must match a declared permission id exactly.
		if (!BaseApi.checkPermission(unit.getModMessage(), "jside_permission_"
				+ JmodPermission.READ$SYSTEM$SETTING.name())) {
			throw new SecurityException("Permission denial.");
		}
	}

	private void checkWritePermission() {
		// Checked apart from the read permission, so a mod holding only this one can set values
		// but not read them.
		if (!BaseApi.checkPermission(unit.getModMessage(), "jside_permission_"
				+ JmodPermission.WRITE$SYSTEM$SETTING.name())) {
			throw new SecurityException("Permission denial.");
		}
	}

}
