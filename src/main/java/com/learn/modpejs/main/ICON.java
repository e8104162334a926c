/*
 * Shows a dialog listing item icons built from a Meta description plus its bitmap. The description
 * and bitmap come from one of three sources: assets bundled in the app, files unpacked from
 * another installed package, or paths the user picks. Each source constructs a Meta, hands it the
 * bitmap stream, calls init and passes the resulting array to show. The package route runs copying
 * and unzipping on a worker thread and posts every UI change back through runOnUiThread. Each
 * ending path of that route dismisses the progress dialog.
 */
package com.learn.modpejs.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrelio.Meta;
import com.priledor.Items;
import com.learn.modpejs.R;
import com.utils.ApkNotFoundException;
import com.utils.ApkTools;
import com.utils.ChooseFile;
import com.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ICON
{
	private Activity ctx;
	ICON(Activity ctx)
	{
		this.ctx = ctx;
	}

	void showLocal()
	{
		try
		{
			// Asset paths are relative to the app's assets folder; any failure, including a
			// missing asset, ends in a short toast showing the exception.
			final Meta m = new Meta(ctx, "minecraft/items.meta");
			m.setBitmap(ctx.getAssets().open("minecraft/items.png"));
			show(m.init());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(ctx, e + "", Toast.LENGTH_SHORT).show();
		}
	}
	
	void showMojang()
	{
		final LinearLayout layout = new LinearLayout(ctx);
		layout.setPadding(10, 10, 10, 10);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(new ProgressBar(ctx));
		final TextView text = new TextView(ctx);
		text.setText("正在提取 Minecraft PE 安装包…");
		layout.addView(text);
		// Not cancelable, so only the runnables the worker posts can close it.
		final AlertDialog ad = new AlertDialog.Builder(ctx).setCancelable(false).setView(layout).create();
		ad.show();
		// Runs off the UI thread because copying and unzipping a whole package would block the
		// interface.
		new ApkExtractTask(ad, text).start();
	}
	
	class ApkExtractTask extends Thread
	{
		private final AlertDialog ad;
		private final TextView text;
		
		ApkExtractTask(AlertDialog ad, TextView text)
		{
			this.ad = ad;
			this.text = text;
		}
		
		@Override
		public void run()
		{
			ApkTools pe;
			try
			{
				// A failed lookup stops the thread after posting a message; nothing has been
				// written yet at that point.
				pe = ApkTools.forPackageName(ctx, "com.mojang.minecraftpe");
			}
			catch(ApkNotFoundException e)
			{
				e.printStackTrace();
				ctx.runOnUiThread(new ApkMissingNotifier(ad));
				return;
			}
			
			final File inputMcpe = new File(pe.getApkDir());
			// The copy goes into the app's private icon_temp directory, which getDir creates if
			// absent; the output stream replaces any earlier copy.
			final File outputMcpe = new File(ctx.getDir("icon_temp", Context.MODE_PRIVATE), "minectaftpe.apk");
			try
			{
				outputMcpe.createNewFile();
				final FileInputStream fis = new FileInputStream(inputMcpe);
				final FileOutputStream fos = new FileOutputStream(outputMcpe);
				// Reads chunks of at most 1024 bytes sized from available(); e.g. if available()
				// reports 2500, buffers of 1024, 1024 and 452 follow.
				for(int n;(n = fis.available()) > 0;)
				{
					byte[] b;
					if(n > 1024)
						b = new byte[1024];
					else
						b = new byte[n];
					fis.read(b);
					fos.write(b);
				}
				fis.close();
				fos.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
				ctx.runOnUiThread(new CopyFailedNotifier(ad, inputMcpe));
				return;
			}
			
			ctx.runOnUiThread(new ExtractingTextUpdater(text));
			
			try
			{
				// Unpacks beside the copied file, so the package's assets folder lands at
				// icon_temp/assets, where the search below looks.
				ZipUtils.upZipFile(outputMcpe, outputMcpe.getParent());
			}
			catch(Exception e)
			{
				e.printStackTrace();
				ctx.runOnUiThread(new ExtractFailedNotifier(ad, e));
				return;
			}
			
			final File assets = new File(new File(outputMcpe.getParent()),"assets");
			final File[] files = new File(assets, "images").listFiles();
			
			File metaFile = null, pngFile = null;
			// 缺少 images 目录时按安装包不完整处理
			if(files != null)
			{
				for(int i = 0, l = files.length;i < l;i++)
				{
					final File f = files[i];
					// Lowercasing lets names that differ only in case match; if several match, the
					// last one listed wins.
					String n = f.getName().toLowerCase();
					if(n.equals("items.meta"))
					{
						metaFile = f;
					}
					else if(n.equals("items-opaque.png"))
					{
						pngFile = f;
					}
				}
			}
			
			// Both files are required; with either one missing, the user is told the package is
			// incomplete.
			if(metaFile == null || pngFile == null)
			{
				ctx.runOnUiThread(new IncompletePackageNotifier(ad));
			}
			else
			{
				postMetaLoad(metaFile, pngFile);
			}
		}
		
		/**
		 * This and the notifiers below are Runnables because they touch views and must run on the
		 * UI thread through runOnUiThread.
		 */
		class ApkMissingNotifier implements Runnable
		{
			private final AlertDialog ad;
			
			ApkMissingNotifier(AlertDialog ad)
			{
				this.ad = ad;
			}
		
			@Override
			public void run()
			{
				ad.dismiss();
				new AlertDialog.Builder(ctx)
					.setTitle("安装包提取失败")
					.setMessage("请确保已安装 【原版】 Minecraft PE 安装包！")
					.setPositiveButton("确定", null)
					.show();
			}
		}
		
		class CopyFailedNotifier implements Runnable
		{
			private final AlertDialog ad;
			private final File minecraftFile;
			
			CopyFailedNotifier(AlertDialog ad, File minecraftFile)
			{
				this.ad = ad;
				this.minecraftFile = minecraftFile;
			}
		
			@Override
			public void run()
			{
				ad.dismiss();
				// The message includes the source path so the user knows which file could not be
				// read.
				new AlertDialog.Builder(ctx)
					.setTitle("安装包复制失败")
					.setMessage("请用 ES文件管理 或者 RE文件管理 将 " + minecraftFile.getPath() + " 挂载为可读状态！")
					.setPositiveButton("确定", null)
					.show();
			}
		}

		class ExtractingTextUpdater implements Runnable
		{
			private final TextView text;
			ExtractingTextUpdater(TextView text)
			{
				this.text = text;
			}
			
			@Override
			public void run()
			{
				text.setText("正在提取安装包资源…");
			}
		}
		
		class ExtractFailedNotifier implements Runnable
		{
			private final AlertDialog ad;
			private final Exception error;
			ExtractFailedNotifier(AlertDialog ad, Exception error)
			{
				this.ad = ad;
				this.error = error;
			}
			
			@Override
			public void run()
			{
				ad.dismiss();
				new AlertDialog.Builder(ctx)
					.setTitle("资源提取失败")
					.setMessage(error + "")
					.setPositiveButton("确定", null)
					.show();
			}
		}

		class IncompletePackageNotifier implements Runnable
		{
			private final AlertDialog ad;
			IncompletePackageNotifier(AlertDialog ad)
			{
				this.ad = ad;
			}
			
			@Override
			public void run()
			{
				ad.dismiss();
				new AlertDialog.Builder(ctx)
					.setTitle("安装包不完整")
					.setMessage("请下载完整安装包")
					.setPositiveButton("确定", null)
					.show();
			}
		}

		private void postMetaLoad(File metaFile, File pngFile)
		{
			// Loading is posted to the UI thread, so Meta construction and init run there after
			// the progress dialog is dismissed.
			ctx.runOnUiThread(new MetaLoadRunnable(ad, metaFile, pngFile));
		}
		
		class MetaLoadRunnable implements Runnable
		{
			private final AlertDialog ad;
			private final File metaFile;
			private final File pngFile;
			
			MetaLoadRunnable(AlertDialog ad, File metaFile, File pngFile)
			{
				this.ad = ad;
				this.metaFile = metaFile;
				this.pngFile = pngFile;
			}
			
			@Override
			public void run()
			{
				// Dismissed before loading so that a failing load leaves only the toast on screen.
				ad.dismiss();
				try
				{
					Meta m = new Meta(metaFile);
					m.setBitmap(new FileInputStream(pngFile));
					show(m.init());
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Toast.makeText(ctx, e + "", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * One listener is shared by both buttons; the clicked view is carried into the callback so the
	 * chosen path goes to the right button.
	 */
	class FileChooseClickListener implements View.OnClickListener
	{
		private final Button metaButton;
		private final Button pngButton;
		
		FileChooseClickListener(Button metaButton, Button pngButton)
		{
			this.metaButton = metaButton;
			this.pngButton = pngButton;
		}
		
		@Override
		public void onClick(View v)
		{
			ChooseFile.open(ctx, new FileChosenListener(v, metaButton, pngButton), new String[] {".meta", ".png"});
		}
		
		class FileChosenListener implements ChooseFile.OnFileChooseListener
		{
			private final View clicked;
			private final Button metaButton;
			private final Button pngButton;
			
			FileChosenListener(View clicked, Button metaButton, Button pngButton)
			{
				this.clicked = clicked;
				this.metaButton = metaButton;
				this.pngButton = pngButton;
			}
			
			@Override
			public void onFileChoose(File file)
			{
				// Any view other than metaButton is treated as the image button.
				if(clicked == metaButton)
				{
					metaButton.setText(file.getPath());
				}
				else
				{
					pngButton.setText(file.getPath());
				}
			}
		}
	}
	
	/**
	 * Reads the paths back from the button texts, which are the only record of the user's choices.
	 */
	class QueryClickListener implements DialogInterface.OnClickListener
	{
		private final Button metaButton;
		private final Button pngButton;
		
		QueryClickListener(Button metaButton, Button pngButton)
		{
			this.metaButton = metaButton;
			this.pngButton = pngButton;
		}
		
		@Override
		public void onClick(DialogInterface p1, int p2)
		{
			String meta = metaButton.getText().toString();
			String png = pngButton.getText().toString();
			try
			{
				Meta m;
				// The text 预置 selects the bundled asset; any other text is used as a file path,
				// and a path that cannot be opened ends in the toast.
				if(meta.equals("预置"))
				{
					m = new Meta(ctx, "minecraft/items.meta");
				}
				else
				{
					m = new Meta(new File(meta));
				}
				if(png.equals("预置"))
				{
					m.setBitmap(ctx.getAssets().open("minecraft/items.png"));
				}
				else
				{
					m.setBitmap(new FileInputStream(new File(png)));
				}
				show(m.init());
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Toast.makeText(ctx, e + "", Toast.LENGTH_SHORT).show();
			}
		}
	}
		
	void showMeta()
	{
		View meta = LayoutInflater.from(ctx).inflate(R.layout.meta, null);
		Button metaButton = ((Button)meta.findViewById(R.id.meta));
		Button pngButton = ((Button)meta.findViewById(R.id.png));
		FileChooseClickListener fcl = new FileChooseClickListener(metaButton, pngButton);
		metaButton.setOnClickListener(fcl);
		pngButton.setOnClickListener(fcl);
		new AlertDialog.Builder(ctx)
			.setView(meta)
			.setPositiveButton("查询", new QueryClickListener(metaButton, pngButton))
			.create()
			.show();
	}

	/**
	 * A null positive listener just closes the dialog; item clicks in the list have no handler.
	 */
	private void show(Meta.NAB[] nabs)
	{
		new AlertDialog.Builder(ctx).
			setTitle("物品图标").
			setAdapter(new Items(ctx, nabs), null).
			setPositiveButton("确定", null).
			create().
			show();
	}
}
