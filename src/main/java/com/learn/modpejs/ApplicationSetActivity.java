/*
 * Settings screen built from an NAdapter with two rows: a checkbox for the resident notification
 * and an entry that opens a cache-clearing dialog. The checkbox state is kept both in the adapter
 * and in the private application preferences under notify, which onCreate reads once. The clearing
 * flow gives one ClearMethod to both dialog listeners, so the ticks gathered by
 * ClearChoiceListener are what the confirm button's run acts on. ClearTask deletes on a worker
 * thread and reports back on the UI thread.
 */
package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.priledor.NAdapter;

import java.io.File;

import org.valvovik.FileManager;

public class ApplicationSetActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {
    private ListView listview;
    private NAdapter adapter;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle s) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(s);
        
        this.sp = getSharedPreferences("application", MODE_PRIVATE);
        this.listview = new ListView(this);
        this.adapter = new NAdapter(this);
        
        // Row 0; its first tick comes from the saved notify value, default off.
        this.adapter.addCheckList("常驻通知栏", "快速打开JsIDE", this.sp.getBoolean("notify", false));
        // Row 1; the pos == 1 branch in onItemClick relies on this order.
        this.adapter.addNativeList("清除应用缓存", "清除应用运行期间产生的缓存");
        this.adapter.notifyDataSetChanged();
        this.listview.setAdapter(this.adapter);
        this.listview.setOnItemClickListener(this);
        setContentView(this.listview);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (pos == 1) {
            ClearMethod clear = new ClearMethod();
            new AlertDialog.Builder(this)
                    .setTitle("清除缓存")
                    .setMultiChoiceItems(new String[]{"物品贴图缓存", "导入JS缓存", "闪退缓存"},
                                         new boolean[]{true, true, false},
                                         new ClearChoiceListener(clear))
                    .setPositiveButton("确定", new ClearConfirmListener(clear))
                    .show();
        } else {
            // toggle flips the row's stored check string and returns the new state; the adapter is
            // refreshed at the end so the checkbox redraws.
            final boolean checked = this.adapter.toggle(pos);
            SharedPreferences.Editor edit = this.sp.edit();
            if (pos == 0) {
                edit.putBoolean("notify", checked);
            }
            // The notification is shown or cancelled at once to match the new state, and the
            // preference is committed with it.
            if (checked) {
                ResidentNotification.showNotify(this);
            } else {
                ResidentNotification.cancelNotify(this);
            }
            edit.commit();
            this.adapter.notifyDataSetChanged();
        }
    }
    private class ClearChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
        private final ClearMethod clear;

        public void onClick(DialogInterface dialog, int which, boolean state) {
            clear.change(which, state);
        }

        private ClearChoiceListener(ClearMethod clear) {
            this.clear = clear;
        }
    }
    private class ClearConfirmListener implements DialogInterface.OnClickListener {
        private final ClearMethod clear;

        public void onClick(DialogInterface dialog, int which) {
            clear.run();
        }

        private ClearConfirmListener(ClearMethod clear) {
            this.clear = clear;
        }
    }
    /**
     * Holds the chosen cache kinds by dialog index: 0 icon cache, 1 imported-JS directory, 2 crash
     * stack traces.
     */
    private class ClearMethod {
        private boolean[] method = new boolean[]{true, true, false, false};

        public void change(int posi, boolean check) {
            this.method[posi] = check;
        }
        public void run() {
            final ProgressDialog progress = ProgressDialog.show(ApplicationSetActivity.this, "", "正在清理缓存", false, false);
            // Deleting runs off the UI thread so file work does not block it.
            new Thread(new ClearTask(progress)).start();
        }
        private class ClearTask implements Runnable {
            private final ProgressDialog progress;

            @Override
            public void run() {
                // Work runs in the order 0, then 2, then 1, and each chosen kind adds a 250 ms
                // pause, so all three take at least 750 ms.
                if (method[0]) {
                    File cacheDir = getDir("icon_temp", MODE_PRIVATE);
                    FileManager manager = new FileManager(cacheDir);
                    manager.delete();
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (method[2]) {
                    // fileList covers the app's private files directory; only names ending in
                    // .stacktrace, matched case-insensitively, are deleted.
                    String[] caches = fileList();
                    for(int i = 0; i < caches.length; i++) {
                        String filename = caches[i];
                        if (filename.toLowerCase().endsWith(".stacktrace")) {
                            deleteFile(filename);
                        }
                    }
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (method[1]) {
                    // A fixed directory on external storage, outside the app's private space.
                    File logDir = new File("/sdcard/.jside");
                    FileManager manager = new FileManager(logDir);
                    manager.delete();
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The dialog and Toast must be handled on the UI thread, so the closing step is
                // posted there.
                runOnUiThread(new ClearDoneRunnable(this.progress));
            }
            private class ClearDoneRunnable implements Runnable {
                private final ProgressDialog progress;

                @Override
                public void run() {
                    progress.dismiss();
                    Toast.makeText(ApplicationSetActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                }

                private ClearDoneRunnable(ProgressDialog progress) {
                     this.progress = progress;
                }
            }
            private ClearTask(ProgressDialog progress) {
                this.progress = progress;
            }
        }

    }
}
