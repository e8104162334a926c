/*
 * Tracks how long a target app stays in the foreground and completes its timed tasks once 180
 * seconds are reached. Each start request carries the package, task lists, ids and ad; these
 * replace the fields, and the Timer is replaced by one that runs ForegroundCheckTask every 30
 * seconds. Every check that finds the target package on top adds 30 seconds, and reaching exactly
 * 180 sends what 2 to ServiceHandler. ServiceHandler calls completeTasksOfType(2), which shows a
 * toast and submits each task of that type through TaskPoster. onDestroy cancels the timer and
 * starts the service again.
 */
package com.prirenia.wall.point;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.prirenia.beans.AdCreative;
import com.prirenia.beans.CampaignAdTask;
import com.prirenia.beans.WallAppUserTask;
import com.prirenia.util.Logger;
import com.prirenia.util.view.ToastUtil;
import com.prirenia.view.TaskPoster;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 服务
 */
public class DetailService extends Service {

    private int appId;

    private String activityName;
    private String targetPackage;
    /**
     * At most one Timer is active, because onStart cancels the previous one before creating a new
     * one.
     */
    protected Timer timer;
    //任务
    private Handler handler = new ServiceHandler(this);
    /**
     * Replaced from the "tasks" extra on each start. getSerializableExtra returns null when that
     * extra is absent.
     */
    private List<CampaignAdTask> campaignTasks = new ArrayList<>();
    private List<WallAppUserTask> finishedTasks = new ArrayList<>();
    //打开应用总时间
    private int totalSeconds = 0;
    //设备ID
    private String deviceId = "";
    //手机信息
    private String phoneInfo = "";
    //应用信息
    private AdCreative recommInfo = new AdCreative();

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log("DetailService onBind");
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.log("DetailService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Restarts the service right after it is destroyed. The restart intent carries no extras,
        // so the new instance has no target package and no check matches until another start
        // request arrives.
        Intent intent = new Intent(this, DetailService.class);
        startService(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Logger.log("DetailService onStart");
        super.onStart(intent, startId);
        // 系统重启粘性服务时交来的intent为空，没有要计时的应用
        if (intent == null) {
            return;
        }
        // 换了要计时的应用就从零计时
        if (!TextUtils.equals(targetPackage, intent.getStringExtra("packageName"))) {
            // For example, switching from one package to another restarts the count at 0, while a
            // repeat start for the same package keeps the seconds already counted.
            totalSeconds = 0;
        }
        activityName = intent.getStringExtra("Activity");
        targetPackage = intent.getStringExtra("packageName");
        appId = intent.getIntExtra("appId", 0);
        campaignTasks = (List<CampaignAdTask>) intent.getSerializableExtra("tasks");
        finishedTasks = (List<WallAppUserTask>) intent.getSerializableExtra("isFinish");
        Logger.log("isFinish:" + finishedTasks);
        phoneInfo = intent.getStringExtra("PhoneInfo");
        deviceId = intent.getStringExtra("Did");
        recommInfo = (AdCreative) intent.getSerializableExtra("RecommInfo");
        Logger.log("tasksList:" + campaignTasks + ";" + finishedTasks + ";" + targetPackage + recommInfo);
        //启动定时器，先停掉上一次启动的定时器
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first check runs 30 s after start and then every 30 s after that, on the Timer's own
        // thread rather than the main thread.
        timer.schedule(new ForegroundCheckTask(this), 30000L, 30000L);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("DetailService onStartCommand");
        // Whatever flags arrive, super receives START_FLAG_REDELIVERY. The default implementation
        // passes control on to onStart.
        return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
    }

    /**
     * Runs on the Timer thread. It compares the package of the top activity in the most recent
     * running task with targetPackage.
     */
    final void checkForegroundApp() {
        ActivityManager manager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        String currentActivityName = manager.getRunningTasks(1).get(0).topActivity
                .getPackageName();
        Logger.log("获取应用包名：" + currentActivityName);
        //判断当前包名与目标包名是否相同
        if (currentActivityName != null && currentActivityName.equals(targetPackage)) {
            Logger.log("获取传值包名：" + targetPackage);
            // 每次检查间隔30秒，累计满180秒后通知handler
            totalSeconds = totalSeconds + 30;
            Logger.log("获取总时间" + totalSeconds);
            // The test is for equality, so the message fires once per count. Six matching checks
            // give 30, 60 … 180 and fire, and a seventh check gives 210 and does not fire.
            if (totalSeconds == 180) {
                // Posting through handler moves task completion to the main thread, where the
                // toast is shown.
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
    }

    //完成任务
    final void completeTasksOfType(int taskType) {
        // Every task whose type matches is completed, each with its own toast and its own
        // TaskPoster submission for the ad's id.
        for (int i = 0; i < campaignTasks.size(); i++) {
            if (campaignTasks.get(i).getTaskType() == taskType) {
                ToastUtil.show(this, "任务“" + campaignTasks.get(i).getTaskName() + "”" + "完成", 80);
                TaskPoster userTaskProcess = new TaskPoster(getApplicationContext(), handler);
                userTaskProcess.submitTask(recommInfo.getId(), campaignTasks.get(i).getId());
            }
        }
    }
}
