/*
 * Timer task that DetailService schedules every 30 seconds. Each run calls checkForegroundApp on
 * the Timer's thread.
 */
package com.prirenia.wall.point;

import java.util.TimerTask;

public class ForegroundCheckTask extends TimerTask {
    private final DetailService dService;

    ForegroundCheckTask(DetailService dService) {
        this.dService = dService;
    }

    @Override
    public void run() {
        dService.checkForegroundApp();
    }
}
