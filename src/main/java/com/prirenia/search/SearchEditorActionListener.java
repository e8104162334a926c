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
	static void search(SearchResult a, String word) {
		if (word == null || word.trim().length() == 0) {
			return;
		}
		a.keyword = word;
		a.isLoading = false;
		a.searchInput.setText(word);
		a.searchInput.setSelection(word.length());
		a.messageHandler.removeCallbacks(a.refreshTask);
		((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				a.searchInput.getWindowToken(), 0);
		a.suggestList.setVisibility(View.GONE);
		a.recommendLayout.setVisibility(View.GONE);
		try {
			a.searchUrl = new ApiUrlHelper(false).getBaseUrl() + "s?from=" + ChannelInfo.channel + "&word="
					+ URLEncoder.encode(word, "utf8") + "&uid=" + SearchResult.md5(AppConfig.getInstance(a).getAppKey());
		} catch (Exception e) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(a)) {
			a.webContainer.setVisibility(View.GONE);
			a.errorLayout.setVisibility(View.VISIBLE);
			return;
		}
		a.errorLayout.setVisibility(View.GONE);
		a.webContainer.setVisibility(View.VISIBLE);
		a.webView.loadUrl(a.searchUrl);
		a.reportSearchKeyword(word);
		a.hotWordLoader.add(word, a.currentTimestamp());
	}
}
