package com.learn.modpejs.more;

import android.os.Bundle;

/**
 * Holds the last request for ToWellService: "name", "developer", "js" (the script's path) and
 * "data" (paths of the files packed under data/).
 */
public class ToWel {

	public static Bundle lastBundle;

}
