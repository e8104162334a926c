// Stand-in for the ad service client's bean: one image of an ad.
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ImageInfor implements Serializable {
	@SerializedName("Url")	private String url;

	public String getUrl() {
		return url;
	}
}
