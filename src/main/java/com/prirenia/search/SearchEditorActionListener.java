/*
 * Starts a search from the keyboard and holds the search routine that other listeners share. The
 * routine stores the keyword on the result screen, resets the input and hides the panels, then
 * builds the result URL. When offline it shows the error layout; otherwise it loads the URL in the
 * WebView, reports the word and adds it to the history loader.
 */
package com.prirenia.search;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.prirenia.util.information.AppConfig;
import com.prirenia.util.information.ChannelInfo;
import com.prirenia.util.network.NetworkUtil;
import com.prirenia.api.ApiUrlHelper;

import java.net.URLEncoder;

/**
 * 键盘上的搜索键：搜索输入框中的词
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
	private final SearchResult activity;

	SearchEditorActionListener(SearchResult activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The IME search action needs no key event, while a hardware Enter counts only on its
		// ACTION_DOWN, so one press searches once rather than on both down and up.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			search(activity, v.getText().toString());
			return true;
		}
		return false;
	}

	/**
	 * 搜索：结果页在WebView中打开，上报关键字并记入搜索历史
	 */
	static void search(SearchResult activity, String word) {
		// Null or whitespace-only words leave the screen untouched; for example "  " is ignored.
		if (word == null || word.trim().length() == 0) {
			return;
		}
		activity.keyword = word;
		activity.isLoading = false;
		activity.searchInput.setText(word);
		activity.searchInput.setSelection(word.length());
		// Drops any refreshTask queued by typing or by the setText above, so the suggestion list
		// hidden below is not refreshed for the searched word.
		activity.messageHandler.removeCallbacks(activity.refreshTask);
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				activity.searchInput.getWindowToken(), 0);
		activity.suggestList.setVisibility(View.GONE);
		activity.recommendLayout.setVisibility(View.GONE);
		try {
			// If building the URL fails, for example in the encoding step, the search ends before
			// the network check, with the keyword stored but nothing loaded.
			activity.searchUrl = new ApiUrlHelper(false).getBaseUrl() + "s?from=" + ChannelInfo.channel + "&word="
					+ URLEncoder.encode(word, "utf8") + "&uid=" + SearchResult.md5(AppConfig.getInstance(activity).getAppKey());
		} catch (Exception e) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			activity.webContainer.setVisibility(View.GONE);
			activity.errorLayout.setVisibility(View.VISIBLE);
			return;
		}
		activity.errorLayout.setVisibility(View.GONE);
		activity.webContainer.setVisibility(View.VISIBLE);
		activity.webView.loadUrl(activity.searchUrl);
		activity.reportSearchKeyword(word);
		activity.hotWordLoader.add(word, activity.currentTimestamp());
	}
}
