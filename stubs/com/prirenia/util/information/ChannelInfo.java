// Stand-in for the ad service client's run settings: debug mode, cache mode and the channel name
// sent with searches.
package com.prirenia.util.information;

public class ChannelInfo {
	public static boolean debugMode = false;
	public static boolean cache = false;
	public static String channel = "modpejs";
}
