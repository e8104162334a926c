/*
 * Holds one hot word with its search count and update time, all filled through setters; of the
 * three, only the word can be read back.
 */
package com.prirenia.search;

/**
 * 热词：词、搜索次数与更新时间
 */
public class ResultItem {
	private String updateTime;
	private String word;
	private int searchCount;

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public void setSearchCount(int searchCount) {
		this.searchCount = searchCount;
	}
}
