/*
 * Shows a list dialog of block icons built from a terrain meta plus a texture image, and every
 * route ends by passing the result of Meta.init() to show(). The meta and image come from one of
 * three places: the bundled assets under minecraft/, files the user picks (a PNG, or a TGA decoded
 * through the magick classes), or the assets unpacked from the installed com.mojang.minecraftpe
 * package. The package route runs on the ApkExtractor worker thread, which copies the APK into the
 * private icon_temp directory, unzips it beside the copy and searches assets/images. The worker
 * reports back only through ctx.runOnUiThread with small Runnable classes, each of which dismisses
 * the progress dialog. Failures end in a toast or an alert dialog rather than an exception.
 */
package com.learn.modpejs.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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

import magick.ImageInfo;
import magick.MagickImage;
import magick.util.MagickBitmap;

public class BlockIcon{
	/**
	 * Every inner class uses this Activity for dialogs, assets, the private directory and posting
	 * work to the UI thread.
	 */
	private Activity ctx;
	
	BlockIcon(Activity ctx){
		this.ctx = ctx;
	}
	
	/**
	 * Uses the meta and PNG bundled under assets/minecraft. Any failure becomes a short toast
	 * instead of a dialog.
	 */
	void showLocal(){
		try{
			Meta m = new Meta(ctx, "minecraft/terrain.meta");
			m.setBitmap(ctx.getAssets().open("minecraft/terrain.png"));
			show(m.init());
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(ctx, e + "", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Builds a spinner-and-status progress dialog that cannot be cancelled, so it closes only when
	 * a notifier or MetaLoader dismisses it.
	 */
	void showMojang(){
		LinearLayout layout = new LinearLayout(ctx);
		layout.setPadding(10, 10, 10, 10);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(new ProgressBar(ctx));
		TextView text = new TextView(ctx);
		text.setText("正在提取 Minecraft PE 安装包…");
		layout.addView(text);
		AlertDialog ad = new AlertDialog.Builder(ctx)
			.setCancelable(false)
			.setView(layout)
			.create();
		ad.show();
		// The worker receives the dialog and the status TextView so that it can update or close
		// them later from the UI thread.
		new ApkExtractor(ad, text).start();
	}
	
	/** Copies the installed Minecraft PE package, unpacks it and looks for the terrain meta and atlas. */
	class ApkExtractor extends Thread{
		final AlertDialog ad;
		final TextView text;
		@Override
		public void run(){
			ApkTools apkTools;
			try{
				// If the package is not installed, the progress dialog is replaced by an alert and
				// the thread stops.
				apkTools = ApkTools.forPackageName(ctx, "com.mojang.minecraftpe");
			}catch(ApkNotFoundException e){
				e.printStackTrace();
				ctx.runOnUiThread(new ApkNotFoundNotifier(ad));
				return;
			}
			File minecraft = new File(apkTools.getApkDir());
			// Unzipping also targets this directory, so the unpacked assets folder ends up next to
			// the copied APK.
			File target = new File(ctx.getDir("icon_temp", Context.MODE_PRIVATE), "minectaftpe.apk");
			try{
				target.createNewFile();
				FileInputStream i = new FileInputStream(minecraft);
				FileOutputStream o = new FileOutputStream(target);
				int size;
				// Copies in buffers of at most 1024 bytes, sized from available(), and stops once
				// it reports 0; for 2500 available bytes the buffers are 1024, 1024 and then 452.
				while((size = i.available()) > 0){
					byte[] b;
					if(size > 1024){
						b = new byte[1024];
					}else{
						b = new byte[size];
					}
					i.read(b);
					o.write(b);
				}
				i.close();
				o.close();
			}catch(IOException e){
				e.printStackTrace();
				ctx.runOnUiThread(new CopyFailedNotifier(ad, minecraft));
				return;
			}
			// The status text may only be changed on the UI thread, so the change is posted there
			// while the dialog stays open.
			ctx.runOnUiThread(new ExtractProgressUpdater(text));
			try{
				ZipUtils.upZipFile(target, target.getParent());
			}catch(Exception e){
				e.printStackTrace();
				ctx.runOnUiThread(new ExtractFailedNotifier(ad, e));
				return;
			}
			// Resolves to icon_temp/assets/images inside the app's private storage.
			File images = new File(new File(new File(target.getParent()), "assets"), "images");
			File[] list = images.listFiles();
			File meta = null;
			File atlas = null;
			// listFiles() returns null when the folder is missing, in which case both files stay
			// null and the incomplete-package alert is shown.
			if(list != null){
				for(int i=0;i<list.length;i++){
					File f = list[i];
					// Names are compared in lower case, so "Terrain.meta" also matches, and if
					// several entries match, the last one listed wins.
					String nm = f.getName().toLowerCase();
					if(nm.equals("terrain.meta")){
						meta = f;
					}else if(nm.equals("terrain-atlas.tga")){
						atlas = f;
					}
				}
			}
			if(meta != null && atlas != null){
				openMetaAndAtlas(meta, atlas);
			}else{
				ctx.runOnUiThread(new IncompletePackageNotifier(ad));
			}
		}

		/**
		 * The loading is posted to the UI thread, so meta parsing and TGA decoding run there after
		 * the progress dialog closes.
		 */
		private void openMetaAndAtlas(File meta, File atlas){
			ctx.runOnUiThread(new MetaLoader(ad, meta, atlas));
		}
		
		/**
		 * Each notifier runs on the UI thread, dismisses the progress dialog first, then shows an
		 * alert with a single confirm button.
		 */
		class ApkNotFoundNotifier implements Runnable{
			final AlertDialog ad;
			@Override
			public void run(){
				ad.dismiss();
				new AlertDialog.Builder(ctx)
					.setTitle("安装包提取失败")
					.setMessage("请确保已安装 【原版】 Minecraft PE 安装包！")
					.setPositiveButton("确定", null)
					.show();
			}
			ApkNotFoundNotifier(AlertDialog ad){
				this.ad = ad;
			}
		}
		
		class CopyFailedNotifier implements Runnable{
			final AlertDialog ad;
			final File minecraft;
			@Override
			public void run(){
				ad.dismiss();
				new AlertDialog.Builder(ctx)
					.setTitle("安装包复制失败")
					.setMessage("请用 ES文件管理 或者 RE文件管理 将 " + minecraft.getPath() + " 挂载为可读状态！")
					.setPositiveButton("确定", null)
					.show();
			}
			CopyFailedNotifier(AlertDialog ad, File minecraft){
				this.ad = ad;
				this.minecraft = minecraft;
			}
		}
		
		class ExtractProgressUpdater implements Runnable{
			final TextView text;
			@Override
			public void run(){
				text.setText("正在提取安装包资源…");
			}
			ExtractProgressUpdater(TextView text){
				this.text = text;
			}
		}
		
		class ExtractFailedNotifier implements Runnable{
			final AlertDialog ad;
			final Exception error;
			@Override
			public void run(){
				ad.dismiss();
				new AlertDialog.Builder(ctx)
					.setTitle("资源提取失败")
					.setMessage(error + "")
					.setPositiveButton("确定", null)
					.show();
			}
			ExtractFailedNotifier(AlertDialog ad, Exception error){
				this.ad = ad;
				this.error = error;
			}
		}
		
		class IncompletePackageNotifier implements Runnable{
			final AlertDialog ad;
			@Override
			public void run(){
				ad.dismiss();
				new AlertDialog.Builder(ctx)
					.setTitle("安装包不完整")
					.setMessage("请下载完整安装包")
					.setPositiveButton("确定", null)
					.show();
			}
			IncompletePackageNotifier(AlertDialog ad){
				this.ad = ad;
			}
		}
		
		/**
		 * Decodes the TGA atlas through MagickImage, converts it to an Android Bitmap and attaches
		 * it to the meta; errors here can only show a toast because the progress dialog is already
		 * gone.
		 */
		class MetaLoader implements Runnable{
			final AlertDialog ad;
			final File meta;
			final File atlas;
			@Override
			public void run(){
				ad.dismiss();
				try{
					Meta m = new Meta(meta);
					ImageInfo info = new ImageInfo(atlas.getAbsolutePath());
					MagickImage image = new MagickImage(info);
					Bitmap bitmap = MagickBitmap.ToBitmap(image);
					m.setBitmap(bitmap);
					show(m.init());
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(ctx, e + "", Toast.LENGTH_SHORT).show();
				}
			}
			MetaLoader(AlertDialog ad, File meta, File atlas){
				this.ad = ad;
				this.meta = meta;
				this.atlas = atlas;
			}
		}
		
		ApkExtractor(AlertDialog ad, TextView text){
			this.ad = ad;
			this.text = text;
		}

	}
	
	/**
	 * Uses one listener for both picker buttons, and the positive button reads whatever text the
	 * buttons hold when it is pressed.
	 */
	void showMeta(){
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View v = inflater.inflate(R.layout.meta, null);
		Button metaButton = (Button) v.findViewById(R.id.meta);
		Button pngButton = (Button) v.findViewById(R.id.png);
		MetaFileChooseClickListener listener = new MetaFileChooseClickListener(metaButton, pngButton);
		metaButton.setOnClickListener(listener);
		pngButton.setOnClickListener(listener);
		new AlertDialog.Builder(ctx)
			.setView(v)
			.setPositiveButton("查询", new MetaQueryListener(metaButton, pngButton))
			.create()
			.show();
	}
	
	class MetaQueryListener implements DialogInterface.OnClickListener{
		final Button metaButton;
		final Button pngButton;
		@Override
		public void onClick(DialogInterface p1, int p2){
			// A text of "预置" selects the bundled asset; anything else is treated as a file path.
			String meta = metaButton.getText().toString();
			String png = pngButton.getText().toString();
			try{
				Meta m;
				if(meta.equals("预置")){
					m = new Meta(ctx, "minecraft/terrain.meta");
				}else{
					m = new Meta(new File(meta));
				}
				if(png.equals("预置")){
					m.setBitmap(ctx.getAssets().open("minecraft/terrain.png"));
				}else{
					m.setBitmap(new FileInputStream(new File(png)));
				}
				show(m.init());
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(ctx, e + "", Toast.LENGTH_SHORT).show();
			}
		}
		MetaQueryListener(Button metaButton, Button pngButton){
			this.metaButton = metaButton;
			this.pngButton = pngButton;
		}
	}
	
	class MetaFileChooseClickListener implements View.OnClickListener{
		final Button metaButton;
		final Button pngButton;
		
		@Override
		public void onClick(View v){
			// The chooser offers both .meta and .png files whichever button was clicked, so it
			// does not check that the type matches the field.
			ChooseFile.open(ctx, new MetaFileChosenHandler(v, metaButton, pngButton), new String[]{".meta", ".png"});
		}
		
		class MetaFileChosenHandler implements ChooseFile.OnFileChooseListener{
			final View clicked;
			final Button metaButton;
			final Button pngButton;
			@Override
			public void onFileChoose(File file){
				// Compares the clicked view by identity, and any view other than metaButton writes
				// its path into pngButton.
				if(clicked == metaButton){
					metaButton.setText(file.getPath());
				}else{
					pngButton.setText(file.getPath());
				}
			}
			MetaFileChosenHandler(View clicked, Button metaButton, Button pngButton){
				this.clicked = clicked;
				this.metaButton = metaButton;
				this.pngButton = pngButton;
			}
		}
		
		MetaFileChooseClickListener(Button metaButton, Button pngButton){
			this.metaButton = metaButton;
			this.pngButton = pngButton;
		}
	}
	
	/**
	 * Works like MetaQueryListener, except that a non-preset image path is decoded through
	 * MagickImage, so a TGA can be read, while the preset case still loads the bundled PNG.
	 */
	class TgaQueryListener implements DialogInterface.OnClickListener{
		final Button metaButton;
		final Button pngButton;
		@Override
		public void onClick(DialogInterface p1, int p2){
			String meta = metaButton.getText().toString();
			String png = pngButton.getText().toString();
			try{
				Meta m;
				if(meta.equals("预置")){
					m = new Meta(ctx, "minecraft/terrain.meta");
				}else{
					m = new Meta(new File(meta));
				}
				if(png.equals("预置")){
					m.setBitmap(ctx.getAssets().open("minecraft/terrain.png"));
				}else{
					ImageInfo info = new ImageInfo(png);
					MagickImage image = new MagickImage(info);
					Bitmap bitmap = MagickBitmap.ToBitmap(image);
					m.setBitmap(bitmap);
				}
				show(m.init());
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(ctx, e + "", Toast.LENGTH_SHORT).show();
			}
		}
		TgaQueryListener(Button metaButton, Button pngButton){
			this.metaButton = metaButton;
			this.pngButton = pngButton;
		}
	}

	void showTga(){
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View v = inflater.inflate(R.layout.meta, null);
		((TextView) v.findViewById(R.id.metaTextView1)).setText("TGA文件");
		Button metaButton = (Button) v.findViewById(R.id.meta);
		Button pngButton = (Button) v.findViewById(R.id.png);
		TgaFileChooseClickListener listener = new TgaFileChooseClickListener(metaButton, pngButton);
		metaButton.setOnClickListener(listener);
		pngButton.setOnClickListener(listener);
		new AlertDialog.Builder(ctx)
			.setView(v)
			.setPositiveButton("查询", new TgaQueryListener(metaButton, pngButton))
			.create()
			.show();
	}
	class TgaFileChooseClickListener implements View.OnClickListener{
		final Button metaButton;
		final Button pngButton;
		@Override
		public void onClick(View v){
			// Offers .meta and .tga files to either button.
			ChooseFile.open(ctx, new TgaFileChosenHandler(v, metaButton, pngButton), new String[]{".meta", ".tga"});
		}
		class TgaFileChosenHandler implements ChooseFile.OnFileChooseListener{
			final View clicked;
			final Button metaButton;
			final Button pngButton;
			@Override
			public void onFileChoose(File file){
				if(clicked == metaButton){
					metaButton.setText(file.getPath());
				}else{
					pngButton.setText(file.getPath());
				}
			}
			TgaFileChosenHandler(View clicked, Button metaButton, Button pngButton){
				this.clicked = clicked;
				this.metaButton = metaButton;
				this.pngButton = pngButton;
			}
		}
		TgaFileChooseClickListener(Button metaButton, Button pngButton){
			this.metaButton = metaButton;
			this.pngButton = pngButton;
		}
	}
	
	/**
	 * Builds the list with an Items adapter over the array returned by Meta.init() and attaches no
	 * click listener.
	 */
	private void show(Meta.NAB[] f){
		new AlertDialog.Builder(ctx)
			.setTitle("方块图标")
			.setAdapter(new Items(ctx, f), null)
			.setPositiveButton("确定", null)
			.create()
			.show();
	}

}
