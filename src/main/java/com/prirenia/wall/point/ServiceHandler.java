package com.prirenia.wall.point;

import android.os.Handler;
import android.os.Message;

/**
 * 服务Handler
 */
public class ServiceHandler extends Handler {

    /**
     * Handler created when the service is constructed; DetailService sends it what=2 after 180 s.
     */
    private final DetailService dService;

    ServiceHandler(DetailService dService) {
        this.dService = dService;
    }

    public void handleMessage(Message msg) {
        // what 2: the play time in the target app is over; complete that type's tasks
        if (msg.what == 2) {
            dService.completeTasksOfType(msg.what);
        }
    }
}
