/*
 * Static entry points that open AlertDialog menus for reference lookups. Each menu passes the
 * chosen row index to a nested listener, which switches to a handler: an icon viewer, a text page
 * read from assets/menu/<label>.class, a script run under Rhino, or a searchable block or item ID
 * list. The ID lists show every entry first. Each edit then swaps the list for a spinner and
 * searches on a new thread, and the result is posted back on the UI thread only while its query is
 * still the latest. Listeners cast their Context to Activity, so callers must pass an Activity.
 */
package com.learn.modpejs.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.learn.modpejs.Menu;
import com.learn.modpejs.R;
import com.mojang.minecraftpe.Block;
import com.mojang.minecraftpe.Item;

import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class LookFor{
	
	public static void icon(Context c) {

		AlertDialog.Builder alb = new AlertDialog.Builder(c);
		alb.setTitle("物品图标查询");
		String[] name = {
			"解析预置文件",
			"解析当前已安装文件",
			"自定义 META 文件和 PNG 文件"
		};
		// The array order is the contract with IconDialogListener: rows 0, 1 and 2 map to
		// showLocal, showMojang and showMeta.
		alb.setItems(name, new IconDialogListener(c));
		alb.show();

	}
	
	public static void block(Context c) {

		AlertDialog.Builder alb = new AlertDialog.Builder(c);
		alb.setTitle("方块图标查询");
		String[] name = {
			"解析预置文件",
			"解析当前已安装文件",
			"自定义 META 文件和 PNG 文件",
			"自定义 META 文件和 TGA 文件"
		};
		// Four rows here; BlockIconDialogListener maps row 3 to showTga, in addition to the three
		// item-icon choices.
		alb.setItems(name, new BlockIconDialogListener(c));
		alb.show();

	}

	
	/**
	 * Loads js/java.js, evaluates it and calls its main function with the context and one class
	 * name picked from R.array.javaclass. Any exception, such as a missing asset, a script without
	 * main or an empty class array, ends in the toast.
	 */
	public static void java(Context c) {

		try {
			String js = Menu.readAssetsFile(c, "js/java.js");
			String className=getRandomClass(c);
			evalJs(c, "Java/Android", js, c, className);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(c, "抱歉，无法使用本功能", Toast.LENGTH_SHORT).show();
		}

	}
	
	private static String getRandomClass(Context c) {
        
        String[] allClass = c.getResources().getStringArray(R.array.javaclass);
        // Math.random() is in [0, 1), so r falls in 0..length-1; for example, length 5 and random
        // 0.73 give 3.65, truncated to 3. On an empty array the second clamp sets r to -1, and the
        // index throws.
        int r = (int) (Math.random() * allClass.length);
        if (r < 0) r = 0;
        if (r >= allClass.length) r = allClass.length - 1;
        return allClass[r];
        
    }
	
	public static void jsClass(Context c) {
        
        AlertDialog.Builder alb = new AlertDialog.Builder(c);
        alb.setTitle("选择类别");
        String[] name = {
			"全部",
			"Object",
			"Number",
			"String",
			"Boolean",
			"Math",
			"Array",
			"Date",
			"RegExp",
			"Error",
			"Function"
        };
        alb.setItems(name, new JsClassDialogListener(c));
        AlertDialog al = alb.create();
        al.show();
        
    }
	

	/**
	 * Evaluates script in a fresh standard scope and then calls its global main, passing the
	 * values in bind as arguments. label names the source in Rhino error messages.
	 */
	private static void evalJs(Context c, String label, String script, Object... bind) {

		org.mozilla.javascript.Context rhino = org.mozilla.javascript.Context.enter();
		try {
			// Level -1 selects Rhino's interpreter, because Android cannot load the JVM bytecode
			// that the compiling modes generate.
			rhino.setOptimizationLevel(-1);
			Scriptable scope = rhino.initStandardObjects();
			rhino.evaluateString(scope, script, label, 1, null);
			// If the script defines no main, get returns Scriptable.NOT_FOUND and this cast throws
			// ClassCastException, which the caller catches.
			Function function = (Function) scope.get("main", scope);
			function.call(rhino, scope, scope, bind);
		} finally {
			// exit() must pair with the enter() above on the same thread, even when evaluation
			// throws; otherwise the thread stays bound to this Rhino context.
			org.mozilla.javascript.Context.exit();
		}

	}

	public static void hanshu(Context c) {
        
        AlertDialog.Builder alb = new AlertDialog.Builder(c);
        alb.setTitle("选择类别");
        String[] name = {
			"全部函数",
			"无前缀函数",
			"系统函数",
			"存档函数",
			"玩家函数",
			"实体函数",
			"物品函数",
			"方块函数",
			"服务器函数",
			"GUI函数",
			"实体模型函数"
		};
        alb.setItems(name, new FunctionDialogListener(c));
        AlertDialog al = alb.create();
        al.show();
        
    }
	
	/**
	 * name is the dialog title and label the asset file stem; for example, show(ctx, "Math",
	 * "math") displays menu/math.class.
	 */
	public static void show(Context c, String name, String label) {
        
        try {
            
            // Reads assets/menu/<label>.class; any read failure shows a toast instead of the
            // dialog.
            String r = Menu.readAssetsFile(c, "menu/" + label + ".class");
            LookFor.showString(c, name, r);
            
        } catch (Exception e) {
            Toast.makeText(c, "发生错误", Toast.LENGTH_SHORT).show();
        }
    }
	
	public static void showString(Context c, String name, String str) {
		AlertDialog.Builder alb = new AlertDialog.Builder(c);
        alb.setTitle(name);
        alb.setMessage(str);
        alb.setPositiveButton("确定", null);
        AlertDialog al = alb.create();
        al.show();
	}
	
	/**
	 * Concatenates the files in argument order, each followed by a newline. If any one file fails
	 * to read, the whole dialog is replaced by the toast. With no labels, it shows an empty
	 * message.
	 */
	public static void showAll(Context c, String title, String... labels) {
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < labels.length; i++) {
            	sb.append(Menu.readAssetsFile(c, String.format("menu/%s.class", labels[i]))).append('\n');
			}
            LookFor.showString(c, title, sb.toString());
        } catch (Exception e) {
            Toast.makeText(c, "发生错误", Toast.LENGTH_SHORT).show();
        }
	}

	public static void entity(Context c) {
        
        AlertDialog.Builder alb = new AlertDialog.Builder(c);
        alb.setTitle("选择类别");
        String[] name = {
			"实体类型ID",
			"实体模型ID"
		};
        alb.setItems(name, new EntityDialogListener(c));
        alb.create().show();
        
    }

	public static void ids(Context c) {

		AlertDialog.Builder alb = new AlertDialog.Builder(c);
		alb.setTitle("选择类别");
		String[] name = {
				"方块ID",
				"物品ID"
		};
		alb.setItems(name, new IdDialogListener(c));
		alb.create().show();

	}

	/**
	 * Builds the initial listing from Block.getAll(""), one "name:value" line per map under a
	 * header line. The ProgressBar is created here but only enters the layout when the first edit
	 * starts a search.
	 */
	public static void blockId(final Context c) {

		List<Map<String, Object>> allBlocks = Block.getAll("");

		StringBuffer sb = new StringBuffer("方块ID表：");

		for (Map<String, Object> map : allBlocks) {
			sb.append("\n").append(map.get("name")).append(":").append(map.get("value"));
		}

		LinearLayout parent = new LinearLayout(c);
		EditText in = new EditText(c);
		TextView txt = new TextView(c);
		ProgressBar pb = new ProgressBar(c);
		txt.setText(sb.toString());

		parent.setOrientation(LinearLayout.VERTICAL);

		parent.addView(in);
		parent.addView(txt);

		ScrollView sv = new ScrollView(c);
		sv.addView(parent);

		AlertDialog.Builder alb = new AlertDialog.Builder(c);
		alb.setTitle("方块ID表");
		alb.setView(sv).setPositiveButton("确定", null).create().show();

		// The watcher swaps txt and pb inside parent, so both must be the same views placed in the
		// dialog above.
		in.addTextChangedListener(new BlockIdSearchWatcher(parent, txt, pb, c));

	}

	/**
	 * Same layout and flow as blockId, using Item.getAll and ItemIdSearchWatcher.
	 */
	public static void itemId(final Context c) {

		List<Map<String, Object>> allItems = Item.getAll("");

		StringBuffer sb = new StringBuffer("物品ID表：");

		for (Map<String, Object> map : allItems) {
			sb.append("\n").append(map.get("name")).append(":").append(map.get("value"));
		}

		LinearLayout parent = new LinearLayout(c);
		EditText in = new EditText(c);
		TextView txt = new TextView(c);
		ProgressBar pb = new ProgressBar(c);
		txt.setText(sb.toString());

		parent.setOrientation(LinearLayout.VERTICAL);

		parent.addView(in);
		parent.addView(txt);

		ScrollView sv = new ScrollView(c);
		sv.addView(parent);

		AlertDialog.Builder alb = new AlertDialog.Builder(c);
		alb.setTitle("物品ID表");
		alb.setView(sv).setPositiveButton("确定", null).create().show();

		in.addTextChangedListener(new ItemIdSearchWatcher(parent, txt, pb, c));

	}

	/**
	 * Builds a new ICON for each click. The cast fails unless the menu was opened with an
	 * Activity. An index outside 0..2 does nothing.
	 */
	static class IconDialogListener implements DialogInterface.OnClickListener {
		
		private final Context ctx;
		
		IconDialogListener(Context c) {
			
			this.ctx = c;
		}
		
		@Override
		public void onClick(DialogInterface p1, int which) {
			
			ICON icon = new ICON((Activity)ctx);
			
			switch (which) {
				
				case 0:
					icon.showLocal();
					break;
				case 1:
					icon.showMojang();
					break;
				case 2:
					icon.showMeta();
					break;
				
			}

		}
		
	}

	static class BlockIconDialogListener implements DialogInterface.OnClickListener {

		private final Context ctx;

		BlockIconDialogListener(Context c) {

			this.ctx = c;
		}

		@Override
		public void onClick(DialogInterface p1, int which) {

			BlockIcon icon = new BlockIcon((Activity)ctx);

			switch (which) {

				case 0:
					icon.showLocal();
					break;
				case 1:
					icon.showMojang();
					break;
				case 2:
					icon.showMeta();
					break;
				case 3:
					icon.showTga();
					break;

			}

		}

	}
	
	/**
	 * Row 0 concatenates all ten class pages in the menu's order; rows 1 to 10 each show one
	 * menu/<name>.class page titled with that class name.
	 */
	static class JsClassDialogListener implements DialogInterface.OnClickListener {
        
        private final Context ctx;

        JsClassDialogListener(Context c) {
            
            this.ctx = c;
        }
        
		@Override
        public void onClick(DialogInterface p1, int which) {
            
            switch (which) {

                case 0:
                    showAll(ctx, "JavaScript类", "object", "number", "string", "boolean", "math", "array", "date", "regexp", "error", "function");
                    break;
                case 1:
                    show(ctx, "Object", "object");
                    break;
                case 2:
                    show(ctx, "Number", "number");
                    break;
                case 3:
                    show(ctx, "String", "string");
                    break;
                case 4:
                    show(ctx, "Boolean", "boolean");
                    break;
                case 5:
                    show(ctx, "Math", "math");
                    break;
                case 6:
                    show(ctx, "Array", "array");
                    break;
                case 7:
                    show(ctx, "Date", "date");
                    break;
                case 8:
                    show(ctx, "RegExp", "regexp");
                    break;
                case 9:
                    show(ctx, "Error", "error");
                    break;
                case 10:
                    show(ctx, "Function", "function");
                    break;

            }
            
        }
        
    }
	
	/**
	 * Row 0 shows all ten function pages together, in menu order; every other row shows the single
	 * page for its category, e.g. row 9 reads menu/gui.class.
	 */
	static class FunctionDialogListener implements DialogInterface.OnClickListener {
        
        private final Context ctx;

        FunctionDialogListener(Context c) {
            
            this.ctx = c;
        }
        
		@Override
        public void onClick(DialogInterface p1, int which) {
            
            switch (which) {

                case 0:
                    showAll(ctx, "预置函数", "nolabel", "modpe", "level", "player", "entity", "item", "block", "service", "gui", "renderer");
                    break;
                case 1:
                    show(ctx, "无前缀函数", "nolabel");
                    break;
                case 2:
                    show(ctx, "系统函数", "modpe");
                    break;
                case 3:
                    show(ctx, "存档函数", "level");
                    break;
                case 4:
                    show(ctx, "玩家函数", "player");
                    break;
                case 5:
                    show(ctx, "实体函数", "entity");
                    break;
                case 6:
                    show(ctx, "物品函数", "item");
                    break;
                case 7:
                    show(ctx, "方块函数", "block");
                    break;
                case 8:
                    show(ctx, "服务器函数", "service");
                    break;
                case 9:
                    show(ctx, "Gui函数", "gui");
                    break;
                case 10:
                    show(ctx, "实体模型函数", "renderer");
                    break;

            }
            
        }
        
    }
    
    /**
     * Row 0 reads menu/kind.class and row 1 reads menu/mox.class.
     */
    static class EntityDialogListener implements DialogInterface.OnClickListener {
        
        private final Context ctx;

        EntityDialogListener(Context c) {
            
            this.ctx = c;
            
        }
        
		@Override
        public void onClick(DialogInterface p1, int which) {
            
            switch (which) {

                case 0:
                    show(ctx, "实体类型ID", "kind");
                    break;
                case 1:
                    show(ctx, "实体模型ID", "mox");
                    break;

            }
            
        }
        
    }

	/**
	 * Row 0 opens the block ID list and row 1 the item ID list.
	 */
	static class IdDialogListener implements DialogInterface.OnClickListener {

		private final Context ctx;

		IdDialogListener(Context c) {

			this.ctx = c;

		}

		@Override
		public void onClick(DialogInterface p1, int which) {

			switch (which) {

				case 0:
					blockId(ctx);
					break;
				case 1:
					itemId(ctx);
					break;

			}

		}

	}

	/**
	 * Drives the block ID search dialog. searchText holds the newest query; it is written on the
	 * UI thread and read by each BlockSearchThread to drop results for queries the user has
	 * already changed.
	 */
	static class BlockIdSearchWatcher implements TextWatcher {
		
		private final LinearLayout parent;
		private final TextView txt;
		private final ProgressBar pb;
		private final Context ctx;
		
		String searchText;
		
		BlockIdSearchWatcher(LinearLayout parent, TextView txt, ProgressBar pb, Context ctx) {
			
			this.parent = parent;
			this.txt = txt;
			this.pb = pb;
			this.ctx = ctx;
			
		}

		@Override
		public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}

		@Override
		public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {}

		@Override
		public void afterTextChanged(Editable s) {
			
			// Snapshots the current text as a String, so it can be compared with each thread's own
			// copy.
			searchText = s + "";
			
			// On a second edit while a search runs, txt is already detached, so removeView does
			// nothing. pb already has a parent, so addView throws IllegalStateException, and the
			// empty catch swallows it.
			try {
				
				parent.removeView(txt);
				parent.addView(pb);
				
			} catch(Exception err) {}
			
			// Each edit starts its own thread with a copy of the text; an older search may still be
			// running when a newer one starts.
			new BlockSearchThread(Editable.Factory.getInstance().newEditable(s), ctx, txt, parent, pb).start();
			
		}
		
		/**
		 * Runs one Block.getAll query off the UI thread, using the Editable copy it was given.
		 */
		class BlockSearchThread extends Thread {
			
			private final Editable editable;
			private final Context ctx;
			private final TextView txt;
			private final LinearLayout parent;
			private final ProgressBar pb;
			
			BlockSearchThread(Editable editable, Context ctx, TextView txt, LinearLayout parent, ProgressBar pb) {
				
				this.editable = editable;
				this.ctx = ctx;
				this.txt = txt;
				this.parent = parent;
				this.pb = pb;
				
			}
			
			@Override
			public void run() {

				// Builds the same "name:value" lines as the initial listing; for example, typing
				// "st" lists only what Block.getAll("st") returns.
				List<Map<String, Object>> allBlocks = Block.getAll(editable + "");

				StringBuffer sb = new StringBuffer("方块ID表：");

				for (Map<String, Object> map : allBlocks) {
					sb.append("\n").append(map.get("name")).append(":").append(map.get("value"));
				}
				
				// only show the result if the search text has not changed in the meantime
				if (searchText.equals(editable + "")) {
					
					((Activity)ctx).runOnUiThread(new BlockResultUpdater(txt, sb, parent, pb));
					
				}

			}
			
			/**
			 * Posted through runOnUiThread because Android views may only be changed on the UI
			 * thread. It puts txt back with the new text in place of pb; a layout exception is
			 * ignored.
			 */
			class BlockResultUpdater implements Runnable {
				
				private final TextView txt;
				private final StringBuffer sb;
				private final LinearLayout parent;
				private final ProgressBar pb;

				BlockResultUpdater(TextView txt, StringBuffer sb, LinearLayout parent, ProgressBar pb) {
					
					this.txt = txt;
					this.sb = sb;
					this.parent = parent;
					this.pb = pb;
					
				}

				@Override
				public void run() {
					
					try {
						
						txt.setText(sb.toString());
						parent.removeView(pb);
						parent.addView(txt);
						
					} catch(Exception err) {}

				}
				
			}
			
		}
		
	}

	/**
	 * Mirrors BlockIdSearchWatcher for items: the same view swap and the same stale-result check
	 * on searchText, using Item.getAll.
	 */
	static class ItemIdSearchWatcher implements TextWatcher {

		private final LinearLayout parent;
		private final TextView txt;
		private final ProgressBar pb;
		private final Context ctx;

		String searchText;

		ItemIdSearchWatcher(LinearLayout parent, TextView txt, ProgressBar pb, Context ctx) {

			this.parent = parent;
			this.txt = txt;
			this.pb = pb;
			this.ctx = ctx;

		}

		@Override
		public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}

		@Override
		public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {}

		@Override
		public void afterTextChanged(Editable s) {

			searchText = s + "";

			try {

				parent.removeView(txt);
				parent.addView(pb);

			} catch(Exception err) {}

			// Editable.Factory makes a separate copy, so later typing into the live Editable
			// cannot change the query this thread searches for.
			new ItemSearchThread(Editable.Factory.getInstance().newEditable(s), ctx, txt, parent, pb).start();

		}

		/**
		 * Performs the item lookup off the UI thread and posts an ItemResultUpdater only when its
		 * query still equals searchText.
		 */
		class ItemSearchThread extends Thread {

			private final Editable editable;
			private final Context ctx;
			private final TextView txt;
			private final LinearLayout parent;
			private final ProgressBar pb;

			ItemSearchThread(Editable editable, Context ctx, TextView txt, LinearLayout parent, ProgressBar pb) {

				this.editable = editable;
				this.ctx = ctx;
				this.txt = txt;
				this.parent = parent;
				this.pb = pb;

			}

			@Override
			public void run() {

				// Queries by the copied text; the header line and the "name:value" format match
				// those built in itemId.
				List<Map<String, Object>> allItems = Item.getAll(editable + "");

				StringBuffer sb = new StringBuffer("物品ID表：");

				for (Map<String, Object> map : allItems) {
					sb.append("\n").append(map.get("name")).append(":").append(map.get("value"));
				}

				// only show the result if the search text has not changed in the meantime
				if (searchText.equals(editable + "")) {

					((Activity)ctx).runOnUiThread(new ItemResultUpdater(txt, sb, parent, pb));

				}

			}

			/**
			 * Runs on the UI thread to replace the spinner with txt showing the new results.
			 * Exceptions from the view changes are ignored.
			 */
			class ItemResultUpdater implements Runnable {

				private final TextView txt;
				private final StringBuffer sb;
				private final LinearLayout parent;
				private final ProgressBar pb;

				ItemResultUpdater(TextView txt, StringBuffer sb, LinearLayout parent, ProgressBar pb) {

					this.txt = txt;
					this.sb = sb;
					this.parent = parent;
					this.pb = pb;

				}

				@Override
				public void run() {

					try {

						txt.setText(sb.toString());
						parent.removeView(pb);
						parent.addView(txt);

					} catch(Exception err) {}

				}

			}

		}

	}
	
}
