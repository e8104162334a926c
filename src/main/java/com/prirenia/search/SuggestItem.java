/*
 * One row of the suggestion list: its text, whether it comes from search history rather than live
 * suggestions, and a push time kept as a string.
 */
package com.prirenia.search;

/**
 * 联想词或搜索历史的一项
 */
public class SuggestItem {
	private String text;
	private boolean history;
	private String pushTime;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isHistory() {
		return history;
	}

	public void setHistory(boolean history) {
		this.history = history;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}
}
