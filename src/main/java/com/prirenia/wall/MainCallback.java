package com.prirenia.wall;

import android.os.Handler;
import android.os.Message;

import com.prirenia.beans.AdCreativeList;

/**
 * Callback for MainActivity's handler, which FallbackAdLoader also receives: a page of the list
 * (what 1007) or a failure (what 1008).
 */
public class MainCallback implements Handler.Callback {
    private final MainActivity activity;
    MainCallback(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1007) {
            activity.adCreativeList = (AdCreativeList) message.obj;
            activity.populateList();
            activity.showList(true);
        } else if (message.what == 1008) {
            activity.showList(false);
        } else {
            return false;
        }
        return true;
    }
}
