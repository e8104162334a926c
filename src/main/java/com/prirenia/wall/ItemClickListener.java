/*
 * Opens DetailActivity for a tapped ad, passing the current request string, the list's DId and the
 * tapped AdCreative as intent extras.
 */
package com.prirenia.wall;

import android.content.Intent;
import android.widget.AdapterView;
import android.view.View;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    private final MainActivity activity;

    ItemClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View convertView, int index, long arg3) {
		// Positions at or past the size of adCreatives, such as the footer row, have no ad behind
		// them and are ignored.
		if (index >= activity.adCreatives.size()) {
			return;
		}
		Intent intent = new Intent(activity, DetailActivity.class);
		// requestUrl holds the request body that loadData built, not a URL, and is passed on under
		// the "PhoneInfo" key.
		intent.putExtra("PhoneInfo", activity.requestUrl);
		intent.putExtra("Did", activity.adCreativeList.getDId());
		intent.putExtra("RecommInfo", activity.adCreatives.get(index));
		activity.startActivity(intent);
    }
}
