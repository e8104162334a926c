/*
 * Copies a .jmod file opened from another app into the app's private more_jmod directory. onCreate
 * checks the extension, shows the path and keeps the file. The importJmod button handler calls
 * importMod and closes; cancel only closes. importMod is static, so it can run with any Context.
 * It reports an event only when the "report" preference is on, and it labels the source by whether
 * the Context is this activity.
 */
package com.learn.modpejs.more;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.learn.modpejs.R;
import com.learn.modpejs.main.BaseDialogActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.LogCatBroadcaster;

public class ImportActivity extends BaseDialogActivity {

	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgv);
		
		Uri uri = getIntent().getData();
		String path = uri.getPath();
		// The check ignores case, so a.JMOD passes.
		if(!path.toLowerCase().endsWith(".jmod")){
			Toast.makeText(this, "不支持的文件格式", Toast.LENGTH_SHORT).show();
			finish();
		}
		TextView tv = (TextView) findViewById(R.id.imgvTextView2);
		tv.setText(path);

		this.file = new File(path);
		
	}


	public void cancel(View v) {
		finish();
	}


	public void importJmod(View v) {
		importMod(this, file);
		finish();
	}


	static void importMod(Context ctx, File file) {
		SharedPreferences preferences = ctx.getSharedPreferences("application", MODE_PRIVATE);
		if(preferences.getBoolean("report", false))
			StatService.onEvent(ctx, "2", "导入" + 
				(ctx instanceof ImportActivity ? "（从文件管理）" : "（从JsIDE）"));
		File dir = ctx.getDir("more_jmod", MODE_PRIVATE);

		try {
			// Stored as <package>.jmod, as InstallActivity stores it; a file that is no plugin
			// throws here, and so does a package name that leads out of more_jmod.
			File outfile = new File(dir, new ModMessage(file).pkg + ".jmod");
			if (!InstallActivity.isInside(dir, outfile))
				throw new IOException("Invalid package name");
			byte[] bytes = new byte[4096];
			int len = 0;

			// An existing file with the same package name is overwritten, because FileOutputStream
			// truncates it.
			outfile.createNewFile();

			try (FileInputStream input = new FileInputStream(file);
					FileOutputStream output = new FileOutputStream(outfile)) {
				while((len = input.read(bytes)) != -1){
					output.write(bytes, 0, len);
				}
			}

			Toast.makeText(ctx, "导入成功", Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			// Every failure, including a file that is not a plugin, ends in the same error toast,
			// and nothing is rethrown.
			e.printStackTrace();
			Toast.makeText(ctx, "发生错误", Toast.LENGTH_SHORT).show();
		}
	}

	
	
	

}
