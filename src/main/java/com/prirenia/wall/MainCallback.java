package com.prirenia.wall;

import android.os.Handler;
import android.os.Message;

/**
 * Callback for MainActivity's handler, which FallbackAdLoader also receives. It returns false for
 * every message.
 */
public class MainCallback implements Handler.Callback {
    private final MainActivity activity;
    MainCallback(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
