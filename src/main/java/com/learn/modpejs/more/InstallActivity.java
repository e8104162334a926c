/*
 * Shows an install screen for the plugin file named by the intent's data URI. onCreate parses it
 * with ModMessage and rejects package names whose target file or data folder would fall outside
 * the app's private more_jmod and jmod_data directories. It then lists the requested permissions.
 * install switches layout and runs ModFileCopyTask on a new thread, which copies the file and
 * creates the data folder. The task then sends 0 or 1 to InstallResultHandler, which shows the
 * outcome.
 */
package com.learn.modpejs.more;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanolia.JmodDefinePermission;
import com.quanolia.JmodPermission;
import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InstallActivity extends BaseActivity{

    /**
     * Set in onCreate only when parsing succeeds; install, the copy task and the result handler
     * read it without a null check.
     */
    private ModMessage modMessage;
    private TextView nameView;
    private TextView messageView;
    private ListView permissionList;
    private File jmodFile;
    private static final String permissionsPrompt="您要导入此插件吗？该插件将获取以下方面的权限：";
    private static final String updatePermissionsPrompt="您要导入针对现有插件的更新吗？您的现有数据不会丢失，更新后的插件将可以访问：";
    private static final String noPermissionsPrompt="您要导入此插件吗？该插件不需要任何特殊权限。";
    private static final String updateNoPermissionsPrompt="您要导入针对现有插件的更新吗？您的现有数据不会丢失，且更新后无任何特殊权限。";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        jmodFile = new File(getIntent().getData().getPath());
        try{
            modMessage = new ModMessage(jmodFile);
            File modDir = getDir("more_jmod", Context.MODE_PRIVATE);
            File dataDir = getDir("jmod_data", Context.MODE_PRIVATE);
            // A package name whose .jmod file or data folder resolves outside the private
            // directories is reported through the same dialog as a parse failure.
            if(!isInside(modDir, new File(modDir, modMessage.pkg + ".jmod")) || !isInside(dataDir, new File(dataDir, modMessage.pkg)))
                throw new IOException("Invalid package name: " + modMessage.pkg);
        }catch (Exception e){
            // The dialog cannot be cancelled, so its button, which finishes the activity, is the
            // only way out; returning here leaves the install layout unset.
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("解析错误").setMessage("解析插件时发生错误").setCancelable(false).setPositiveButton("确定", new DismissAndExitListener()).show();
            return;
        }
        setContentView(R.layout.install);
        nameView = (TextView) findViewById(R.id.name);
        nameView.setText(modMessage.name);
        messageView = (TextView) findViewById(R.id.msg);
        // An existing copied file for the same package marks this as an update, which only changes
        // the prompt text.
        boolean isUpdate = new File(getDir("more_jmod", Context.MODE_PRIVATE), modMessage.pkg + ".jmod").exists(), hasPermissions;
        String[] perms;
        List<ModMessageActivity.ModPermission> permissions = new ArrayList<>();
        com.quanolia.JmodDefinePermission.init(this);
        // Each requested permission gets a title and message, first through getPermission and then
        // from the raw permission maps keyed by "id".
        for(ModMessage.ModPermission permission:modMessage.permissions){
            ModMessageActivity.ModPermission mp = new ModMessageActivity.ModPermission();
            JmodPermission definedPermission = JmodDefinePermission.getPermission(permission.id);
            if(definedPermission != null){
                mp.title = definedPermission.getTitle();
                mp.msg = definedPermission.getMessage();
            }else{
                // Fall back to the raw permission definitions; unknown ids are skipped
                boolean found = false;
                for(Map<String,String> map:JmodDefinePermission.permission){
                    if(map.get("id").equals(permission.id)){
                        mp.title = map.get("name");
                        mp.msg = map.get("msg");
                        found = true;
                        break;
                    }
                }
                if(!found)
                    continue;
            }
            permissions.add(mp);
        }

        // perms holds titles in the same order as permissions, so a row's position indexes both
        // lists.
        perms = new String[permissions.size()];
        for(int i=0; i<perms.length; i++){
            perms[i] = permissions.get(i).title;
        }

        hasPermissions = perms.length != 0;
        // Four prompts cover update or new install crossed with having any displayable permission;
        // with none, the permission list gets no adapter.
        if(isUpdate && hasPermissions)
            messageView.setText(updatePermissionsPrompt);
        else if(isUpdate)
            messageView.setText(updateNoPermissionsPrompt);
        else if(hasPermissions)
            messageView.setText(permissionsPrompt);
        else
            messageView.setText(noPermissionsPrompt);

        if(hasPermissions){
            this.permissionList = (ListView) findViewById(R.id.permission);
            this.permissionList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, perms));
            this.permissionList.setOnItemClickListener(new PermissionItemClickListener(permissions));
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and adds a trailing
     * separator so a sibling folder whose name starts with the base name does not pass. For
     * example, package "../other" resolves beside the base, not under it, so the check returns
     * false.
     */
    static boolean isInside(File base, File file) throws IOException{
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    public void cancel(View view){
        finish();
    }

    /**
     * The handler is created here on the main thread, so it uses the main Looper and the result is
     * applied on the UI thread.
     */
    public void install(View view){
        setContentView(R.layout.installing);
        nameView = (TextView) findViewById(R.id.name);
        nameView.setText(modMessage.name);
        InstallResultHandler resultHandler = new InstallResultHandler();
        Thread thread = new Thread(new ModFileCopyTask(resultHandler));
        thread.start();
    }

    class DismissAndExitListener implements DialogInterface.OnClickListener{

        private final InstallActivity activity = InstallActivity.this;

        @Override
        public void onClick(DialogInterface dialog, int which){
            activity.finish();
        }
    }

    class PermissionItemClickListener implements AdapterView.OnItemClickListener{

        private final InstallActivity activity = InstallActivity.this;
        private final List<ModMessageActivity.ModPermission> modPermissions;

        PermissionItemClickListener(List<ModMessageActivity.ModPermission> permissions){
            this.modPermissions = permissions;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            new AlertDialog.Builder(activity).setTitle(modPermissions.get(position).title).setMessage(modPermissions.get(position).msg).setPositiveButton("确定", null).show();
        }

    }

    class InstallResultHandler extends Handler{

        private final InstallActivity activity = InstallActivity.this;

        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            activity.setContentView(R.layout.installed);
            // setContentView replaces the views, so name and message are looked up again in the
            // installed layout; what 0 means success and anything else failure.
            activity.nameView = (TextView) activity.findViewById(R.id.name);
            activity.nameView.setText(activity.modMessage.name);
            activity.messageView = (TextView) activity.findViewById(R.id.msg);
            if(msg.what == 0)
                activity.messageView.setText("✔插件已导入");
            else
                activity.messageView.setText("✘插件未导入");
        }
    }

    class ModFileCopyTask implements Runnable{

        private final InstallActivity activity = InstallActivity.this;
        private final Handler handler;

        ModFileCopyTask(Handler handler){
            this.handler = handler;
        }

        @Override
        public void run(){
            try(FileInputStream fis = new FileInputStream(jmodFile)){
                Thread.sleep(5000);
                File modDir = getDir("more_jmod", Context.MODE_PRIVATE);
                File copiedJmod = new File(modDir, activity.modMessage.pkg + ".jmod");
                File dataDir = activity.getDir("jmod_data", Context.MODE_PRIVATE);
                File data = new File(dataDir, activity.modMessage.pkg);
                // The package path is checked again on this thread before anything is written,
                // with the same rule as onCreate.
                if(!isInside(modDir, copiedJmod) || !isInside(dataDir, data)){
                    fis.close();
                    throw new IOException("Invalid package name: " + activity.modMessage.pkg);
                }
                copiedJmod.createNewFile();
                // FileOutputStream truncates an existing file, so an update replaces the old .jmod
                // contents entirely.
                try(FileOutputStream fos = new FileOutputStream(copiedJmod)){
                    int len;
                    byte[] buf = new byte[4096];
                    // Copies in 4096-byte chunks until read returns -1, writing only the len bytes
                    // actually read.
                    while((len = fis.read(buf)) != -1){
                        fos.write(buf, 0, len);
                    }
                }
                // The data folder is created only when absent, so an update keeps the plugin's
                // existing data.
                if(!data.exists())data.mkdirs();
                handler.sendEmptyMessage(0);
            }catch(Exception e){
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            }
        }

    }
}
