// Stand-in for the search client's bean: where the small search entry shows, over every app
// (PAN_PHONE) or only inside one Activity (PAN_APP).
package com.prirenia.beans;

public enum SearchScope {
	PAN_PHONE, PAN_APP
}
