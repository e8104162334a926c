// Stand-in for the ad service client's bean: one page of the ad list and its display id.
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdCreativeList {
	@SerializedName("DId")	private String dId;
	@SerializedName("AdCreativeList")	private List<AdCreative> adCreativeList;

	public String getDId() {
		return dId;
	}

	public List<AdCreative> getAdCreativeList() {
		return adCreativeList;
	}
}
