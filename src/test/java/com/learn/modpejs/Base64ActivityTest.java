/*
 * Exercises Base64Activity from start to finish. png writes a small image to external storage,
 * chooseAndEncode picks it in the file chooser and gives the entry a title, and the stored Base64
 * text is then checked through the list and through Base64Database. option drives the row's menu
 * to export the entry as text, then as an image, and then to delete it, and each step relies on
 * the entry made before it. png and chooseAndEncode are public static, so other test classes can
 * call them.
 */
package com.learn.modpejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrelio.Base64Database;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Base64ActivityTest {
	// Writes a 4x3 png into external storage, as the picker's start folder.
	public static void png(String name) throws Exception {
		// The bitmap is 4 wide and 3 high; the test checks width 4 after encoding and height 3
		// after export.
		Bitmap b = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name));
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	// In the open ChooseFile dialog, picks name, then types title and presses 编码.
	public static void chooseAndEncode(String name, String title) {
		ListView lv = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// The loop starts at 1 and casts each later item to File; a matching row is clicked with
		// no view and its position as both position and id.
		for (int i = 1; i < lv.getAdapter().getCount(); i++)
			if (((File) lv.getAdapter().getItem(i)).getName().equals(name))
				lv.performItemClick(null, i, i);
		// Picking the file opens a new dialog, whose view is a LinearLayout with the title
		// EditText as its first child.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((LinearLayout) shadowOf(d).getView()).getChildAt(0)).setText(title);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Taps row 0, picks the option, and saves under name when the option asks for a file.
	private static void option(ListView list, int which, String name) {
		// Row 0 is the only entry at this point, so clicking it opens its options menu.
		list.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		shadowOf(Looper.getMainLooper()).idle();
		// A null name means the option opens no save dialog, as with deletion at option 2.
		if (name == null)
			return;
		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((LinearLayout) shadowOf(save).getView()).getChildAt(0)).setText(name);
		save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void storesListsExportsAndDeletesAnImage() throws Exception {
		png("pic.PNG");
		Base64Activity a = Robolectric.buildActivity(Base64Activity.class).setup().get();
		a.findViewById(R.id.btn).performClick();
		chooseAndEncode("pic.PNG", "红色方块");
		ListView list = (ListView) a.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("红色方块", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
		String img = new Base64Database(a).getData().get(0).get("img");
		// The column holds Base64 with default flags (0); decoding it into a bitmap shows that the
		// image itself was stored, not just some string.
		Bitmap stored = BitmapFactory.decodeByteArray(android.util.Base64.decode(img, 0), 0, android.util.Base64.decode(img, 0).length);
		assertEquals(4, stored.getWidth());

		File dir = Environment.getExternalStorageDirectory();
		option(list, 0, "out");
		String txt = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), StandardCharsets.UTF_8);
		// The exported text begins with 用法 and ends with the Base64 data, with each newline
		// written as a backslash followed by n.
		assertTrue(txt.startsWith("用法") && txt.endsWith(img.replace("\n", "\\n")));
		option(list, 1, "out");
		// Option 1 writes out.png, which is decoded to check that the 3 pixel height was kept.
		Bitmap exported = BitmapFactory.decodeFile(new File(dir, "out.png").getPath());
		assertEquals(3, exported.getHeight());
		option(list, 2, null);
		// Option 2 removes the entry from both the list and the database.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, new Base64Database(a).getData().size());
	}
}
