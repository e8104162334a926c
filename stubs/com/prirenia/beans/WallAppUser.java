// Stand-in for the ad service client's bean: the points-wall user and their points.
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

public class WallAppUser {
	@SerializedName("Points")	private int points;

	public int getPoints() {
		return points;
	}
}
