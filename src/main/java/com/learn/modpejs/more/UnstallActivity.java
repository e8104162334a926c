/*
 * Confirms removal of an imported jmod named by the "pkg" extra, then deletes its file and data
 * folder on a worker thread. onCreate finds the file inside the private more_jmod folder and shows
 * either a not-found dialog or the confirm layout. install switches to a progress layout and
 * starts DeleteRunnable, whose RemovalHandler sets done and closes the screen. The done flag
 * decides the result code that finish reports.
 */
package com.learn.modpejs.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.R;

import java.io.File;
import java.io.IOException;

public class UnstallActivity extends BaseActivity{
    
    private File file;
    private String name;
    private ModMessage mmsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        adrt.ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
        File dir=getDir("more_jmod",MODE_PRIVATE);
        // The file must be both inside dir and existing before the confirm layout is shown; a pkg
        // such as "../x" resolves outside dir and gets the dialog.
        file=new File(dir,getIntent().getStringExtra("pkg")+".jmod");
        boolean inside=isInside(dir,file);
        try
        {mmsg=new ModMessage(file);
            name=mmsg.name;}
        catch(Exception e)
        {e.printStackTrace();
            name=getIntent().getStringExtra("pkg");}
        if(!inside||!file.exists())
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("插件未找到")
                .setMessage("未在已导入插件列表中找到该插件")
                .setCancelable(false)
                .setPositiveButton("确定",new DismissClickListener())
                .show();
        else{
        setContentView(R.layout.install);
        ((TextView)findViewById(R.id.name)).setText(name);
        ((TextView)findViewById(R.id.msg)).setText("要移除此插件吗？");
        ((TextView)findViewById(R.id.install)).setText("移除");}
    }
    
    private boolean done;
    
    /**
     * Compares canonical paths with a separator forced onto the end of the base, so base
     * "/d/more_jmod" does not accept "/d/more_jmodX/a"; an IOException counts as outside.
     */
    private static boolean isInside(File base,File f){
        try{
            String b=base.getCanonicalPath();
            return f.getCanonicalPath().startsWith(b.endsWith(File.separator)?b:b+File.separator);
        }catch(IOException e){
            return false;
        }
    }
    
    /**
     * Created in install on the UI thread, so handleMessage runs there and may show a toast and
     * call finish.
     */
    class RemovalHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // done must be set before finish so that finish reports result 0.
            done=true;
            Toast.makeText(UnstallActivity.this,"移除成功",Toast.LENGTH_SHORT).show();
            finish();
            }
         
         }
    
    
    class DismissClickListener implements DialogInterface.OnClickListener{
        public void onClick(DialogInterface dialog,int tag){
            finish();
        }
        
    }
    class DeleteRunnable implements Runnable{
        private final Handler handler;
        
        @Override
        public void run() {
            file.delete();
            File dataDir=getDir("jmod_data",MODE_PRIVATE);
            // A file that no longer parses leaves mmsg null; its data folder is named by "pkg" too.
            File dataFile=new File(dataDir,mmsg!=null?mmsg.pkg:getIntent().getStringExtra("pkg"));
            if(isInside(dataDir,dataFile)&&dataFile.exists())
                delete(dataFile);
            // The worker waits 3000 ms after deleting before it signals the handler.
            try {Thread.sleep(3000);} catch (InterruptedException e) {e.printStackTrace();}
            handler.sendEmptyMessage(0);
        }
        /**
         * Deletes children depth first, because File.delete fails on a directory that still has
         * entries.
         */
        private void delete(File f){
        if(f.isDirectory()){
        File[] files=f.listFiles();
        for(int i=0;i<files.length;i++)
            delete(files[i]);}
        f.delete();
        }

        public DeleteRunnable(Handler h){
            handler=h;
            
        }
        
    }
    
    public void cancel(View v){
        finish();
    }
    
    public void install(View v){
        setContentView(R.layout.installing);
        ((TextView)findViewById(R.id.name)).setText(name);
        ((TextView)findViewById(R.id.msg)).setText("正在移除…");
        RemovalHandler h=new RemovalHandler();
        new Thread(new DeleteRunnable(h)).start();
    }

    @Override
    public void finish() {
        // 0 means the plugin was removed; 1 covers cancel, the not-found dialog and back.
        if(done)
            setResult(0,new Intent());
        else
            setResult(1,new Intent());
        super.finish();
    }

    
}
