/*
 * Hosts a JavaScript editor for ModPE scripts inside a WebView page loaded from the app's assets,
 * with subclasses supplying the layout and the options menu. Java drives the page by posting
 * javascript: URLs such as setText, insert, saveFile, getText, undo, redo, runjs, setReadOnly and
 * scrollTo onto the view. The page calls back through two bridges: "android" (this activity) and
 * "utils" (Utils). Saving runs through onFileSave, which records fileToSave and asks the page to
 * run saveFile; save(String), called over the bridge, writes the text it receives and makes that
 * file the save target. Preset function, class and hook tables loaded by readXml feed the insert
 * dialogs and the stub script that the run threads pass to Run alongside the user's code.
 */
package com.learn.modpejs.abs;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.Menu;
import com.learn.modpejs.R;
import com.learn.modpejs.XML;
import com.learn.modpejs.main.LookFor;
import com.utils.ChooseFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsMakeJs extends BaseActivity
		implements AdapterView.OnItemClickListener, ChooseFile.OnFileChooseListener, ChooseFile.OnFileSaveListener {

	/**
	 * File that the save menu item, the exit dialog and auto-save write to. Null means the script
	 * has no file yet, so saving opens the file chooser instead. It is set by opening, saving and
	 * state restore, and cleared by creating a new script.
	 */
	private File saveTarget = null;
	/**
	 * Preset function entries from XML.getFunction, each a map read with the keys "name",
	 * "extends", "describe", "arguments", "arguments_describe" and "main". The add-function
	 * dialogs and the stub builders in the run threads both read this list.
	 */
	private List<Map<String, Object>> presetFunctions = new ArrayList<>();
	/**
	 * Preset class names. Each one becomes an empty function stub in the native_code script handed
	 * to Run.
	 */
	private List<String> presetClasses = new ArrayList<>();
	/**
	 * Editor WebView. Every javascript: call is issued on it, and its post queue runs those calls
	 * on the UI thread in the order they were posted.
	 */
	private WebView input;
	/**
	 * Preferences file "edit". Only the "save" interval code is read from it here, by
	 * AutoSaveThread.
	 */
	private SharedPreferences sp;
	/**
	 * Current argument texts for the function being configured, keyed by argument position as a
	 * string. One map serves every configure dialog, and makeLayout resets each position it builds
	 * to "".
	 */
	private Map<String, String> argValues = new HashMap<>();
	/**
	 * Hook entries from editor/func.json, each holding "name", "des" and "args" (a JSONArray). The
	 * hook dialog lists the "des" values in this order, so its item index selects the entry.
	 */
	private List<Map<String, Object>> func = new ArrayList<>();
	/* 自动保存线程 */
	private Thread autoSaveThread;
	/**
	 * Java-side read-only flag. While it is true, chooseHook, chooseCategory and add return
	 * without doing anything.
	 */
	private boolean onlyRead = false;
	/**
	 * Destination handed over by onFileSave and read by save(String) when the page delivers its
	 * text.
	 */
	protected File fileToSave;
	/**
	 * Last editor text reported through Utils.returnText. Because it is static, every instance of
	 * this class and its subclasses shares the one value.
	 */
	static String pageText;

	/**
	 * Titles for the reference list. A list built from these in order lines up with the positions
	 * handled in onItemClick.
	 */
	protected static final String[] referenceTitles = new String[] { "JavaScript预置类", "JavaScript全局函数", "JavaScript运算符优先级",
			"JavaScript运算符详解", "JavaScript关键字详解", "ModPE物品ID", "ModPE实体ID", "ModPE物品贴图", "ModPE方块贴图", "ModPE钩子函数",
			"ModPE函数表", "ModPE方块模型", "ModPE生态系统ID", "Java查询" };

	/**
	 * Starter script shown on a fresh editor page. It is escaped before being passed to setText,
	 * so its quotes and newlines reach the page as text and do not end the JavaScript string
	 * literal.
	 */
	private static String defaultJs = "const MCPE_CONTEXT = com.mojang.minecraftpe.MainActivity.currentMainActivity.get();\n\nfunction newLevel() {\n  print(\"Hello world!\");\n}";

	@Override
	protected void activeNightMode() {
	}

	/**
	 * Layout resource inflated in onCreate. It has to contain a WebView with id R.id.editor, which
	 * onCreate looks up straight away.
	 */
	protected abstract int getContentResources();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(this.getContentResources(), null);
		setContentView(view);
		sp = getSharedPreferences("edit", MODE_PRIVATE);
		Intent intent = this.getIntent();
		Uri uri = intent.getData();
		input = (WebView) findViewById(R.id.editor);
		WebSettings settings = input.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		// Exposes this activity's @JavascriptInterface methods (save, runjs, print, copy, total,
		// finishLightCallback) to page script under the name android.
		input.addJavascriptInterface(this, "android");
		// The page hands its text to Utils.returnText on each change; onSaveInstanceState keeps it.
		input.addJavascriptInterface(new Utils(), "utils");
		input.setOnCreateContextMenuListener(new SelectTextMenuListener());
		input.loadUrl("file:///android_asset/HighLight/css/index.html");
		input.setWebViewClient(new EditorPageClient(uri, savedInstanceState));
		// A new thread is started on every create. onDestroy interrupts it, which ends its loop.
		autoSaveThread = new AutoSaveThread();
		autoSaveThread.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos follows the order of the referenceTitles array; a position outside 0 to 13 does
		// nothing.
		switch (pos) {
		case 0:
			LookFor.jsClass(this);
			break;
		case 1:
			LookFor.show(this, "JavaScript函数", "jshanshu");
			break;
		case 2:
			LookFor.show(this, "JavaScript运算符优先级", "jsf");
			break;
		case 3:
			LookFor.show(this, "JavaScript运算符详解", "ysf");
			break;
		case 4:
			LookFor.show(this, "JavaScript关键字详解", "keyword");
			break;
		case 5:
			LookFor.ids(this);
			break;
		case 6:
			LookFor.entity(this);
			break;
		case 7:
			LookFor.icon(this);
			break;
		case 8:
			LookFor.block(this);
			break;
		case 9:
			LookFor.show(this, "钩子函数", "gouzi");
			break;
		case 10:
			LookFor.hanshu(this);
			break;
		case 11:
			LookFor.show(this, "方块模型", "blockrend");
			break;
		case 12:
			LookFor.show(this, "生态系统ID", "eve");
			break;
		case 13:
			LookFor.java(this);
			break;
		}
	}

	/**
	 * Loads the preset tables in two independent try blocks, so a failure in the first leaves
	 * presetFunctions empty but still reads the classes and hooks. In the second block, a failure
	 * from XML.getClasses, the asset read or any JSON field replaces both presetClasses and func
	 * with empty lists, and a toast warns that adding functions may not work.
	 */
	private void readXml() {
		try {
			presetFunctions = XML.getFunction(this);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "默认函数加载失败，您可能无法正常使用添加函数等操作", Toast.LENGTH_LONG).show();
			presetFunctions = new ArrayList<>();
		}
		try {
			presetClasses = XML.getClasses(this);
			String content = Menu.readAssetsFile(this, "editor/func.json");
			JSONArray ja = new JSONArray(content);
			int len = ja.length();
			// Each entry needs string values "name" and "des" and an array "args". A missing key
			// throws JSONException and sends the block to its catch. Entries are appended to func,
			// which is not cleared here.
			for (int i = 0; i < len; i++) {
				JSONObject json = ja.getJSONObject(i);
				Map<String, Object> map = new HashMap<>();
				map.put("name", json.getString("name"));
				map.put("des", json.getString("des"));
				map.put("args", json.getJSONArray("args"));
				func.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "默认函数加载失败，您可能无法正常使用添加函数等操作", Toast.LENGTH_LONG).show();
			presetClasses = new ArrayList<>();
			func = new ArrayList<>();
		}
	}

	/**
	 * Lists each hook's "des" text. The chosen index goes to InsertHookListener, which reads the
	 * same position in func, so the names have to be built in func's order.
	 */
	private void chooseHook() {
		if (!onlyRead) {
			List<String> names = new ArrayList<>();
			for (Map<String, Object> map : func) {
				names.add((String) map.get("des"));
			}
			// toStrings turns the Object[] from toArray into the String[] that setItems takes.
			String[] funcNames = toStrings(names.toArray());
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择钩子函数");
			builder.setItems(funcNames, new InsertHookListener());
			builder.create().show();
		}
	}

	/**
	 * 添加函数
	 */
	private void chooseCategory() {
		// The category labels have to stay in the same order as the switch in CategoryListener,
		// which maps each index to the "extends" value passed to addFun.
		if (!onlyRead) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择函数类别");
			builder.setItems(new String[] { "全部", "未分类函数", "系统函数", "存档函数", "玩家函数", "实体函数", "物品函数", "方块函数", "服务器函数",
					"GUI函数" }, new CategoryListener());
			builder.create().show();
		}
	}

	/**
	 * Builds a dialog listing the preset functions whose "extends" value matches type. For
	 * example, type "Level" lists only entries with extends "Level". The lists names and are are
	 * filled in step, so dialog row i and are.get(i) refer to the same entry.
	 */
	private void addFun(String type) {
		List<String> names = new ArrayList<>();
		List<String> are = new ArrayList<>();
		for (Map<String, Object> map : presetFunctions) {
			// null lists all, "" lists functions without a parent object (or Log)
			if (type == null || (type.equals("") ? map.get("extends") == null || map.get("extends").equals("")
					|| map.get("extends").equals("Log") : type.equals(map.get("extends")))) {
				names.add((String) map.get("describe"));
				// The index into presetFunctions is passed as text to the picker. indexOf returns
				// the first equal map, so two identical entries both resolve to the first one.
				are.add(presetFunctions.indexOf(map) + "");
			}
		}
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		// A category with no matching entries still opens the dialog, just with no rows.
		builder2.setItems(toStrings(names.toArray()), new FunctionPickListener(are));
		builder2.setTitle("选择函数");
		builder2.create().show();
	}

	/**
	 * Shows the configure dialog for one preset function: its description, then one makeLayout
	 * block per argument. "arguments" and "arguments_describe" are read as parallel lists, so the
	 * description list needs at least as many items as the argument list.
	 */
	private void showFun(int index) {
		// index comes from FunctionPickListener and is a position in presetFunctions.
		final Map<String, Object> map = presetFunctions.get(index);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView describe = new TextView(this);
		describe.setText(map.get("describe") + "");
		layout.addView(describe);
		final List<String> list = (List) map.get("arguments");
		// makeLayout seeds argValues with "" for each position it builds. AddFunctionListener
		// therefore finds a value for every index from 0 to list.size()-1.
		if (list.size() > 0) {
			List<String> argument = (List) map.get("arguments_describe");
			for (int i = 0; i < list.size(); i++) {
				layout.addView(makeLayout(i, argument.get(i)));
			}
		} else {
			TextView empty = new TextView(this);
			empty.setText("此函数无需填写参数");
			layout.addView(empty);
		}
		// The ScrollView keeps long argument lists reachable inside the dialog.
		ScrollView limit = new ScrollView(this);
		limit.addView(layout);
		AlertDialog.Builder addfun = new AlertDialog.Builder(this);
		addfun.setTitle("配置函数");
		addfun.setView(limit);
		addfun.setPositiveButton("添加函数", new AddFunctionListener(map, list));
		addfun.create().show();
	}

	/**
	 * Turns the configured function into a call statement and inserts it at the cursor. Example:
	 * extends "Level", name "setTile" and argValues {"0":"1","1":""} give Level.setTile(1,null);.
	 */
	class AddFunctionListener implements DialogInterface.OnClickListener {
		private final Map<String, Object> map;
		private final List<String> list;

		AddFunctionListener(Map<String, Object> map, List<String> list) {
			this.map = map;
			this.list = list;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			final StringBuffer code = new StringBuffer();
			// Entries without "extends" produce a bare call such as name(...).
			if (map.get("extends") != null) {
				code.append(map.get("extends") + ".");
			}
			code.append(map.get("name"));
			code.append("(");
			for (int i = 0; i < list.size(); i++) {
				// Keys in argValues are argument positions as strings ("0", "1", ...). makeLayout
				// fills them, and the latest dialog's fields overwrite any earlier values.
				String arg = argValues.get(i + "");
				// An argument left untouched is "" and becomes the literal null, so the call keeps
				// its full argument count.
				if (arg.equals("")) {
					arg = "null";
				}
				code.append(arg).append(",");
			}
			// Drops the trailing comma. With no arguments nothing was appended, so nothing is
			// removed and the result is name();.
			if (list.size() > 0) {
				code.deleteCharAt(code.length() - 1);
			}
			code.append(");");
			// Posting puts the loadUrl on the WebView's UI-thread queue.
			input.post(new InsertFormRunnable(code));
		}

		class InsertFormRunnable implements Runnable {
			private final StringBuffer code;

			InsertFormRunnable(StringBuffer code) {
				this.code = code;
			}

			@Override
			public void run() {
				// Backslashes are escaped first so the backslashes added for quotes and newlines
				// are not doubled again. Example: say("a") becomes say(\"a\"), which sits inside
				// the insert("...") literal and reaches the page as say("a").
				String text = code.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
				input.loadUrl("javascript:insert(\"" + text + "\");");
			}
		}
	}

	/**
	 * Builds the same call text as AddFunctionListener from its map and argValues, and inserts it
	 * with the same escaping.
	 */
	class InsertCallListener implements DialogInterface.OnClickListener {

		private final Map<String, Object> map;
		private final List<String> arguments;

		InsertCallListener(Map<String, Object> map, List<String> arguments) {
			this.map = map;
			this.arguments = arguments;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			final StringBuffer code = new StringBuffer();
			if (map.get("extends") != null) {
				code.append(map.get("extends") + ".");
			}
			code.append(map.get("name"));
			code.append("(");
			for (int i = 0; i < arguments.size(); i++) {
				String arg = argValues.get(i + "");
				if (arg.equals("")) {
					arg = "null";
				}
				code.append(arg).append(",");
			}
			if (arguments.size() > 0) {
				code.deleteCharAt(code.length() - 1);
			}
			code.append(");");
			input.post(new InsertArgsRunnable(code));
		}

		class InsertArgsRunnable implements Runnable {

			private final StringBuffer code;

			InsertArgsRunnable(StringBuffer code) {
				this.code = code;
			}

			@Override
			public void run() {
				String text = code.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
				input.loadUrl("javascript:insert(\"" + text + "\");");
			}
		}
	}

	/**
	 * ids holds each dialog row's presetFunctions index as a string. which selects the row, and
	 * parseInt turns it back into the list position for showFun.
	 */
	class FunctionPickListener implements DialogInterface.OnClickListener {
		private final List<String> ids;

		FunctionPickListener(List<String> ids) {
			this.ids = ids;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			showFun(Integer.parseInt(ids.get(which)));
		}

		class InsertPickedRunnable implements Runnable {
			private final StringBuffer code;

			InsertPickedRunnable(StringBuffer code) {
				this.code = code;
			}

			@Override
			public void run() {
				String text = code.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
				input.loadUrl("javascript:insert(\"" + text + "\");");
			}
		}
	}

	class CategoryListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which follows the category array in chooseCategory. 0 (null) lists every function,
			// and 1 ("") lists functions without a parent object or with Log.
			switch (which) {
			case 0:
				addFun(null);
				break;
			case 1:
				addFun("");
				break;
			case 2:
				addFun("ModPE");
				break;
			case 3:
				addFun("Level");
				break;
			case 4:
				addFun("Player");
				break;
			case 5:
				addFun("Entity");
				break;
			case 6:
				addFun("Item");
				break;
			case 7:
				addFun("Block");
				break;
			case 8:
				addFun("Server");
				break;
			case 9:
				addFun("Gui");
				break;
			}
		}
	}

	/**
	 * Inserts an empty definition for the chosen hook. Example: name "useItem" with args ["x","y"]
	 * gives a newline, then function useItem(x,y) {, then an indented blank line, then }.
	 */
	class InsertHookListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			final StringBuffer c = new StringBuffer("\nfunction ");
			c.append(func.get(which).get("name"));
			c.append("(");
			JSONArray ja = (JSONArray) func.get(which).get("args");
			int len = ja.length();
			try {
				// Each element is read with getString. A JSONException is printed, and the
				// definition is still closed and inserted.
				for (int i = 0; i < len; i++) {
					c.append(ja.getString(i)).append(",");
				}
				if (len > 0) {
					c.deleteCharAt(c.length() - 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			c.append(") {\n  \n}");
			// The text is posted here and again in run before loadUrl, so the insert happens on a
			// later pass of the UI queue.
			input.post(new InsertHookMsgRunnable(c));
		}

		class InsertHookMsgRunnable implements Runnable {
			private final StringBuffer c;

			InsertHookMsgRunnable(StringBuffer c) {
				this.c = c;
			}

			@Override
			public void run() {
				input.post(new InsertHookMsgPostRunnable(c));
			}

			class InsertHookMsgPostRunnable implements Runnable {
				private final StringBuffer c;

				InsertHookMsgPostRunnable(StringBuffer c) {
					this.c = c;
				}

				@Override
				public void run() {
					String text = c.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
					input.loadUrl("javascript:insert(\"" + text + "\");");
				}
			}
		}
	}

	/**
	 * Builds the same hook template as InsertHookListener from func by index, using the same
	 * two-step post before inserting.
	 */
	class InsertFuncTemplateListener implements DialogInterface.OnClickListener {

		public InsertFuncTemplateListener() {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			final StringBuffer c = new StringBuffer("\nfunction ");
			c.append(func.get(which).get("name"));
			c.append("(");
			JSONArray ja = (JSONArray) func.get(which).get("args");
			int len = ja.length();
			try {
				for (int i = 0; i < len; i++) {
					c.append(ja.getString(i)).append(",");
				}
				if (len > 0) {
					c.deleteCharAt(c.length() - 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			c.append(") {\n  \n}");
			input.post(new InsertTemplateMsgRunnable(c));
		}

		class InsertTemplateMsgRunnable implements Runnable {
			private final StringBuffer c;

			public InsertTemplateMsgRunnable(StringBuffer c) {
				this.c = c;
			}

			@Override
			public void run() {
				input.post(new InsertTemplateMsgPostRunnable(c));
			}

			class InsertTemplateMsgPostRunnable implements Runnable {
				private final StringBuffer c;

				InsertTemplateMsgPostRunnable(StringBuffer c) {
					this.c = c;
				}

				@Override
				public void run() {
					String text = c.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
					input.loadUrl("javascript:insert(\"" + text + "\");");
				}
			}
		}
	}

	/**
	 * Builds the hook template for func entry which, like InsertHookListener, and inserts it after
	 * two posts.
	 */
	class InsertFuncListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			StringBuffer c = new StringBuffer("\nfunction ");
			c.append(func.get(which).get("name"));
			c.append("(");
			JSONArray ja = (JSONArray) func.get(which).get("args");
			int len = ja.length();
			try {
				for (int i = 0; i < len; i++) {
					c.append(ja.getString(i)).append(",");
				}
				if (len > 0) {
					c.deleteCharAt(c.length() - 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			c.append(") {\n  \n}");
			input.post(new InsertFuncMsgRunnable(c));
		}

		class InsertFuncMsgRunnable implements Runnable {
			private final StringBuffer c;

			InsertFuncMsgRunnable(StringBuffer c) {
				this.c = c;
			}

			@Override
			public void run() {
				input.post(new InsertFuncMsgPostRunnable(c));
			}

			class InsertFuncMsgPostRunnable implements Runnable {
				private final StringBuffer c;

				InsertFuncMsgPostRunnable(StringBuffer c) {
					this.c = c;
				}

				@Override
				public void run() {
					String text = c.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
					input.loadUrl("javascript:insert(\"" + text + "\");");
				}
			}
		}
	}

	/**
	 * Builds one argument block: the description, a check box that chooses string or expression
	 * mode, and the text field. ids is the argument position and also its key in argValues.
	 */
	public LinearLayout makeLayout(final int ids, String des) {
		argValues.put(ids + "", "");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView textView = new TextView(this);
		textView.setText(des);
		final CheckBox check = new CheckBox(this);
		final EditText limit = new EditText(this);
		// The listener is attached before the two setChecked calls so that both calls run it.
		// Setting true and then false are each a change, which leaves the box unchecked, its label
		// in expression mode and argValues[ids] holding the empty field text.
		check.setOnCheckedChangeListener(new ArgCheckBoxListener(limit, check, ids));
		check.setChecked(true);
		check.setChecked(false);
		layout.addView(textView);
		layout.addView(check);
		limit.addTextChangedListener(new ArgTextWatcher(check, ids));
		layout.addView(limit);
		return layout;
	}

	class ArgTextWatcher implements TextWatcher {
		private final CheckBox box;
		private final int id;

		ArgTextWatcher(CheckBox box, int id) {
			this.box = box;
			this.id = id;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		/**
		 * Recomputes the whole value on every edit. In string mode the text a"b is stored as
		 * "a\"b" with surrounding quotes; in expression mode it is stored as typed, for example
		 * 1+2.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString();
			if (box.isChecked()) {
				text = "\"" + text.replace("\\", "\\\\").replace("\n", "\\n").replace("\"", "\\\"") + "\"";
			}
			argValues.put(id + "", text);
		}
	}

	class ArgCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
		private final EditText edit;
		private final CheckBox box;
		private final int id;

		ArgCheckBoxListener(EditText edit, CheckBox box, int id) {
			this.edit = edit;
			this.box = box;
			this.id = id;
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean checked) {
			String argument = edit.getText().toString();
			if (checked) {
				box.setText("输入字符串");
				String text = argument.replace("\\", "\\\\").replace("\n", "\\n").replace("\"", "\\\"");
				argument = "\"" + text + "\"";
			} else {
				box.setText("输入表达式");
			}
			argValues.put(id + "", argument);
		}
	}

	/**
	 * Converts dp to pixels by screen density and rounds up. For example, 10 dp at density 2.75 is
	 * 27.5, which gives 28.
	 */
	private int dip2px(int dip) {
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) Math.ceil(dip * scale);
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(AbsMakeJs.this);
		builder.setTitle("真的要退出吗？");
		builder.setMessage("退出后您的JS可能会丢失");
		builder.setPositiveButton("保存", new SaveOnExitListener());
		builder.setNegativeButton("退出", new ExitListener());
		builder.setNeutralButton("返回", null);
		builder.create().show();
	}

	class ExitListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	}

	/**
	 * Makes the same choice as the save menu item: pick a file when there is no save target,
	 * otherwise save straight to it. The activity stays open either way.
	 */
	class SaveOnExitListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (saveTarget == null) {
				ChooseFile.save(AbsMakeJs.this, AbsMakeJs.this, ".js");
			} else {
				AbsMakeJs.this.onFileSave(saveTarget);
			}
		}
	}

	@JavascriptInterface
	public void save(String text) throws IOException {
		// Called from page script through the "android" bridge. It also records fileToSave as the
		// current save target, so later saves skip the file chooser.
		saveTarget = fileToSave;
		// createNewFile creates the file only when it is absent. FileOutputStream then truncates
		// it, so the file ends up holding exactly text, encoded with the platform default charset.
		saveTarget.createNewFile();
		FileOutputStream fileOutputStream = new FileOutputStream(saveTarget);
		fileOutputStream.write(text.getBytes());
		fileOutputStream.close();
		Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFileSave(File path) {
		// fileToSave has to be set before the page runs saveFile, because save(String) writes
		// whatever text it receives to fileToSave.
		fileToSave = path;
		try {
			// View.post can be called from any thread, which lets AutoSaveThread call this method
			// from its own thread. The loadUrl itself then runs on the UI thread.
			input.post(new SaveFileRunnable());
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(AbsMakeJs.this, "保存失败：" + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks the page to run its saveFile function.
	 */
	class SaveFileRunnable implements Runnable {
		@Override
		public void run() {
			input.loadUrl("javascript:saveFile();");
		}

		/**
		 * Callback form of saving: it writes the string it receives to cf and makes cf the save
		 * target. A toast reports either success or the exception text.
		 */
		class SaveFileCallback implements ValueCallback<String> {
			private final File cf;

			SaveFileCallback(File cf) {
				this.cf = cf;
			}

			@Override
			public void onReceiveValue(String value) {
				try {
					saveTarget = cf;
					cf.createNewFile();
					FileOutputStream fileOutputStream = new FileOutputStream(cf);
					fileOutputStream.write(value.getBytes());
					fileOutputStream.close();
					Toast.makeText(AbsMakeJs.this, "保存成功", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(AbsMakeJs.this, "保存失败：" + e.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onFileChoose(File path) {
		saveTarget = path;
		input.loadUrl("file:///android_asset/HighLight/css/index.html");
		input.setWebViewClient(new LoadFileClient(path));
	}

	/**
	 * One-shot loader for a chosen file. It replaces EditorPageClient, so readXml and state
	 * restore do not run again for this load.
	 */
	private class LoadFileClient extends WebViewClient {

		private final File path;

		LoadFileClient(File path) {
			this.path = path;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			input.post(new LoadFileTextRunnable(path));
		}

		class LoadFileTextRunnable implements Runnable {
			private final File path;

			LoadFileTextRunnable(File path) {
				this.path = path;
			}

			@Override
			public void run() {
				try {
					// Menu.FileToText reads the file's text. If it throws IOException, no setText
					// is issued and the page is left as loaded.
					String fileText = Menu.FileToText(path);
					// Uses the same escaping order as the insert paths: backslashes, then quotes,
					// then newlines.
					String text = fileText.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
					input.loadUrl("javascript:setText(\"" + text + "\");");
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Converts each element by string concatenation, so a null element becomes "null" instead of
	 * throwing.
	 */
	public static String[] toStrings(Object[] obj) {
		String[] names = new String[obj.length];
		for (int i = 0; i < obj.length; i++) {
			names[i] = "" + obj[i];
		}
		return names;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (saveTarget != null) {
			outState.putString("file", saveTarget.toString());
		} else {
			// Storing null explicitly means getString("file") returns null on restore, and
			// saveTarget stays unset.
			outState.putString("file", null);
		}
		outState.putString("code", pageText);
		input.post(new GetTextRunnable());
	}

	class GetTextRunnable implements Runnable {
		@Override
		public void run() {
			input.loadUrl("javascript:getText();");
		}
	}

	/**
	 * Passes code to the page's setText after escaping backslashes, quotes and newlines.
	 */
	class SetCodeRunnable implements Runnable {
		private final String code;

		SetCodeRunnable(String code) {
			this.code = code;
		}

		@Override
		public void run() {
			input.loadUrl("javascript:setText(" + code.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\");");
		}
	}

	/**
	 * Page-finished handler that opens the intent's file or shows the starter script. It then
	 * loads the preset tables and restores the save target and code from the saved state.
	 */
	class StartPageClient extends WebViewClient {

		private final Uri uri;
		private final Bundle savedInstanceState;

		StartPageClient(Uri uri, Bundle savedInstanceState) {
			this.uri = uri;
			this.savedInstanceState = savedInstanceState;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (uri != null) {
				AbsMakeJs.this.onFileChoose(new File(uri.getPath()));
			} else {
				input.post(new StartDefaultRunnable());
			}
			AbsMakeJs.this.readXml();
			if (savedInstanceState != null) {
				String sf = savedInstanceState.getString("file");
				if (sf != null) {
					saveTarget = new File(sf);
				}
				String te = savedInstanceState.getString("code");
				if (te != null) {
					input.post(new StartCodeRunnable(te));
				}
			}
		}

		class StartDefaultRunnable implements Runnable {
			@Override
			public void run() {
				String text = defaultJs.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
				input.loadUrl("javascript:setText(\"" + text + "\");");
			}
		}

		class StartCodeRunnable implements Runnable {
			private final String te;

			StartCodeRunnable(String te) {
				this.te = te;
			}

			@Override
			public void run() {
				input.loadUrl("javascript:setText(\"" + te.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\");");
			}
		}
	}

	class EditorPageClient extends WebViewClient {

		private final Uri uri;
		private final Bundle savedInstanceState;

		EditorPageClient(Uri uri, Bundle savedInstanceState) {
			this.uri = uri;
			this.savedInstanceState = savedInstanceState;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// A file passed in the intent is opened by reloading the page with LoadFileClient,
			// unless text is restored below. Otherwise the default script is shown.
			if (uri != null && (savedInstanceState == null || savedInstanceState.getString("code") == null)) {
				AbsMakeJs.this.onFileChoose(new File(uri.getPath()));
			} else {
				input.post(new EditorSetDefaultRunnable());
			}
			// readXml runs on the UI thread once the page first finishes. Until then the preset
			// lists are empty, so the insert dialogs and run threads find no presets before this
			// point.
			AbsMakeJs.this.readXml();
			// The restored code is posted after the starter script, so on the same queue it
			// replaces it. A restored "file" brings back the save target without reloading that
			// file.
			if (savedInstanceState != null) {
				String sf = savedInstanceState.getString("file");
				if (sf != null) {
					saveTarget = new File(sf);
				}
				String te = savedInstanceState.getString("code");
				if (te != null) {
					input.post(new EditorSetCodeRunnable(te));
				}
			}
		}

		class EditorSetDefaultRunnable implements Runnable {
			@Override
			public void run() {
				String text = defaultJs.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
				input.loadUrl("javascript:setText(\"" + text + "\");");
			}
		}

		class EditorSetCodeRunnable implements Runnable {
			private final String te;

			EditorSetCodeRunnable(String te) {
				this.te = te;
			}

			@Override
			public void run() {
				input.loadUrl("javascript:setText(\"" + te.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\");");
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (autoSaveThread.isAlive()) {
			autoSaveThread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * Reads the interval code once at start: 1 means 15 s, 2 means 60 s and 3 means 5 minutes. 0,
	 * which is also the default when unset, skips the loop so nothing auto-saves, and any other
	 * value is used as milliseconds as it stands. A change to the preference takes effect on the
	 * next create.
	 */
	class AutoSaveThread extends Thread {
		@Override
		public void run() {
			int sec = sp.getInt("save", 0);
			if (sec == 1) {
				sec = 15 * 1000;
			}
			if (sec == 2) {
				sec = 60 * 1000;
			}
			if (sec == 3) {
				sec = 5 * 60 * 1000;
			}
			while (sec != 0) {
				try {
					Thread.sleep(sec);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
				// On each wake, the text is saved to the current save target as the menu's save
				// does.
				if (saveTarget != null) {
					onFileSave(saveTarget);
				}
			}
		}
	}

	/**
	 * Counts the editor text through evaluateJavascript. The callback receives the result encoded
	 * as JSON text, so the count is taken over that encoded string, and the result dialog opens
	 * through runOnUiThread.
	 */
	class GetTextStatRunnable implements Runnable {
		@Override
		public void run() {
			input.evaluateJavascript("javascript:getText();", new EvaluateCallback());
		}

		class EvaluateCallback implements ValueCallback<String> {
			@Override
			public void onReceiveValue(String value) {
				ProgressDialog pre = ProgressDialog.show(AbsMakeJs.this, "", "正在统计…", false, false);
				StringBuffer text = new StringBuffer();
				text.append("总数:").append(value.length());
				runOnUiThread(new ShowTotalResultRunnable(pre, text));
			}

			class ShowTotalResultRunnable implements Runnable {
				private final ProgressDialog pre;
				private final StringBuffer text;

				ShowTotalResultRunnable(ProgressDialog pre, StringBuffer text) {
					this.pre = pre;
					this.text = text;
				}

				@Override
				public void run() {
					pre.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(AbsMakeJs.this);
					builder.setTitle("统计结果");
					builder.setMessage(text.toString());
					builder.setPositiveButton("确定", null);
					builder.show();
				}
			}
		}
	}

	/**
	 * Inserts the label of the pressed key button at the cursor. The tab label is swapped for the
	 * two characters \t, which InsertTextRunnable leaves alone and which the JavaScript string
	 * literal turns into a tab.
	 */
	public void add(View v) {
		if (!onlyRead) {
			String te = ((TextView) v).getText().toString();
			if (te.equals("↹")) {
				te = "\\t";
			}
			input.post(new InsertTextRunnable(te));
		}
	}

	@JavascriptInterface
	public void finishLightCallback(String justNow, String en) {
		runOnUiThread(new FinishLightCallbackRunnable(en, justNow));

	}

	class FinishLightCallbackRunnable implements Runnable {
		private final String en;
		private final CharSequence justNow;

		FinishLightCallbackRunnable(String en, CharSequence justNow) {
			this.en = en;
			this.justNow = justNow;
		}

		@Override
		public void run() {
			if (en.equals(justNow.toString())) {
				input.post(new FinishLightCallbackInsertRunnable(en));
			}
		}

		class FinishLightCallbackInsertRunnable implements Runnable {
			private final String en;

			FinishLightCallbackInsertRunnable(String en) {
				this.en = en;
			}

			@Override
			public void run() {
				input.loadUrl("javascript:insert(\"" + en + "\");");
			}
		}
	}

	/**
	 * Object exposed to page script as utils. Its bridge methods mirror the activity's own, and
	 * returnText is the one that feeds pageText for onSaveInstanceState.
	 */
	class Utils {

		public Utils() {
		}

		@JavascriptInterface
		public void finishLightCallback(String justNow, String en) {
			runOnUiThread(new TextCheckCallbackRunnable(en, justNow));
		}

		@JavascriptInterface
		public void runjs(String js) {
			try {
				runOnUiThread(new UtilsRunJsRunnable(js));
			} catch (Exception e) {
				runOnUiThread(new UtilsErrorRunnable(e));
			}
		}

		@JavascriptInterface
		public void print(String text) {
			Toast.makeText(AbsMakeJs.this, text, Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void copy(String text) {
			((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(text);
		}

		@JavascriptInterface
		public void returnText(String val) {
			AbsMakeJs.pageText = val;
		}

		@JavascriptInterface
		public void total(String str) {
			ProgressDialog pre = ProgressDialog.show(AbsMakeJs.this, "", "正在统计…", false, false);
			StringBuffer text = new StringBuffer();
			text.append("总数:").append(str.length());
			runOnUiThread(new UtilsTotalRunnable(pre, text));
		}

		/**
		 * Inserts text at the cursor only when it equals jsx, checked on the thread this runs on.
		 */
		class TextCheckRunnable implements Runnable {
			private final String text;
			private final CharSequence jsx;

			TextCheckRunnable(String text, CharSequence jsx) {
				this.text = text;
				this.jsx = jsx;
			}

			@Override
			public void run() {
				if (text.equals(jsx.toString())) {
					input.post(new InsertTextPageRunnable(text));
				}
			}

			class InsertTextPageRunnable implements Runnable {
				private final String text;

				InsertTextPageRunnable(String text) {
					this.text = text;
				}

				@Override
				public void run() {
					input.loadUrl("javascript:insert(\"" + text + "\");");
				}
			}
		}

		/**
		 * Target of Utils.finishLightCallback. It inserts text only when it equals jsx, with the
		 * loadUrl posted to the WebView.
		 */
		class TextCheckCallbackRunnable implements Runnable {
			private final String text;
			private final CharSequence jsx;

			TextCheckCallbackRunnable(String text, CharSequence jsx) {
				this.text = text;
				this.jsx = jsx;
			}

			@Override
			public void run() {
				if (text.equals(jsx.toString())) {
					input.post(new InsertTextPostRunnable(text));
				}
			}

			class InsertTextPostRunnable implements Runnable {
				private final String text;

				InsertTextPostRunnable(String text) {
					this.text = text;
				}

				@Override
				public void run() {
					input.loadUrl("javascript:insert(\"" + text + "\");");
				}
			}
		}

		/**
		 * Shows a non-cancelable progress dialog, then builds the stub script on a worker thread
		 * so the UI thread stays free.
		 */
		class UtilsPrepareRunnable implements Runnable {
			private final String js;

			UtilsPrepareRunnable(String js) {
				this.js = js;
			}

			@Override
			public void run() {
				LinearLayout layout = new LinearLayout(AbsMakeJs.this);
				// Pads the dialog content by 10 dp on each side, converted with dip2px.
				layout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.addView(new ProgressBar(AbsMakeJs.this));
				TextView tv = new TextView(AbsMakeJs.this);
				tv.setText("正在努力准备");
				tv.setTextSize(dip2px(8));
				layout.addView(tv);
				AlertDialog.Builder builder = new AlertDialog.Builder(AbsMakeJs.this);
				builder.setView(layout);
				builder.setCancelable(false);
				final AlertDialog alertDialog = builder.create();
				alertDialog.show();
				new UtilsPrepareThread(js, alertDialog).start();
			}

			class UtilsPrepareThread extends Thread {
				private final AlertDialog pre;
				private final String js;

				UtilsPrepareThread(String js, AlertDialog pre) {
					this.js = js;
					this.pre = pre;
				}

				@Override
				public void run() {
					try {
						int i = presetClasses.size() + presetFunctions.size();
						final StringBuffer sb = new StringBuffer();
						final List<String> stubNames = new ArrayList<>(i);
						for (String name : presetClasses) {
							// String.format's %n writes the platform line separator after each
							// class stub.
							sb.append(String.format("function %s(){}%n%n", name));
							stubNames.add(name);
						}
						sb.append("\n");
						for (Map<String, Object> map : presetFunctions) {
							StringBuffer sb2 = new StringBuffer();
							String father = (String) map.get("extends");
							String name = (String) map.get("name");
							if (father == null) {
								sb2.append(String.format("function %s", name));
								stubNames.add(name);
							} else {
								sb2.append(String.format("%s.%s=function", father, name));
								stubNames.add(String.format("%s.%s", father, name));
							}
							// The arguments list's toString is "[x, y]". substring strips the
							// first and last characters, leaving x, y as the parameter list, and
							// an empty list "[]" gives ().
							String a = map.get("arguments").toString();
							sb.append(sb2.append("(" + a.substring(1, a.length() - 1) + ") {\n")).append(map.get("main") + "\n};\n\n");
						}
						// The appended wrapper defines one shared tostring function that prints a
						// stub as native code, and makes tostring print the same way itself. It
						// sits inside an immediately invoked function, so tostring stays local to
						// it.
						sb.append("\n" + "(function(){\n" + "\n" + "var tostring=function toString() {\n" + "return \"function \" + this.name + \"() {\\n\\t[native code, arity=0]\\n}\\n\";" + "}\n" + "\n" + "tostring.toString=tostring;" + "\n\n");
						// stubNames holds plain names for unparented functions and "Father.name"
						// for the others, so each toString assignment targets the same expression
						// the stub was declared under.
						for (String a : stubNames) {
							sb.append(String.format("%s.toString=tostring;%n%n", a));
						}
						sb.append("\n\n})();");
						// Run receives input_code (the user's script) and native_code (the stubs)
						// as string extras.
						Intent intent = new Intent(AbsMakeJs.this, com.learn.modpejs.Run.class);
						intent.setAction("android.intent.action.VIEW");
						intent.addCategory("android.intent.category.LAUNCHER");
						intent.addCategory("android.intent.category.DEFAULT");
						intent.putExtra("input_code", this.js);
						intent.putExtra("native_code", sb.toString());
						startActivity(intent);
						pre.dismiss();
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Target of Utils.runjs. Like UtilsPrepareRunnable, it shows the waiting dialog and builds
		 * the stubs for Run on its own thread.
		 */
		class UtilsRunJsRunnable implements Runnable {
			private final String js;

			UtilsRunJsRunnable(String js) {
				this.js = js;
			}

			@Override
			public void run() {
				LinearLayout layout = new LinearLayout(AbsMakeJs.this);
				layout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.addView(new ProgressBar(AbsMakeJs.this));
				TextView tv = new TextView(AbsMakeJs.this);
				tv.setText("正在努力准备");
				tv.setTextSize(dip2px(8));
				layout.addView(tv);
				AlertDialog.Builder builder = new AlertDialog.Builder(AbsMakeJs.this);
				builder.setView(layout);
				builder.setCancelable(false);
				final AlertDialog alertDialog = builder.create();
				alertDialog.show();
				new UtilsRunJsThread(js, alertDialog).start();
			}

			class UtilsRunJsThread extends Thread {
				private final AlertDialog pre;
				private final String js;

				UtilsRunJsThread(String js, AlertDialog pre) {
					this.js = js;
					this.pre = pre;
				}

				@Override
				public void run() {
					try {
						int i = presetClasses.size() + presetFunctions.size();
						final StringBuffer sb = new StringBuffer();
						final List<String> stubNames = new ArrayList<>(i);
						for (String name : presetClasses) {
							sb.append(String.format("function %s(){}%n%n", name));
							stubNames.add(name);
						}
						sb.append("\n");
						for (Map<String, Object> map : presetFunctions) {
							StringBuffer sb2 = new StringBuffer();
							String father = (String) map.get("extends");
							String name = (String) map.get("name");
							if (father == null) {
								sb2.append(String.format("function %s", name));
								stubNames.add(name);
							} else {
								sb2.append(String.format("%s.%s=function", father, name));
								stubNames.add(String.format("%s.%s", father, name));
							}
							String a = map.get("arguments").toString();
							sb.append(sb2.append("(" + a.substring(1, a.length() - 1) + ") {\n")).append(map.get("main") + "\n};\n\n");
						}
						sb.append("\n" + "(function(){\n" + "\n" + "var tostring=function toString() {\n" + "return \"function \" + this.name + \"() {\\n\\t[native code, arity=0]\\n}\\n\";" + "}\n" + "\n" + "tostring.toString=tostring;" + "\n\n");
						for (String a : stubNames) {
							sb.append(String.format("%s.toString=tostring;%n%n", a));
						}
						sb.append("\n\n})();");
						Intent intent = new Intent(AbsMakeJs.this, com.learn.modpejs.Run.class);
						intent.setAction("android.intent.action.VIEW");
						intent.addCategory("android.intent.category.LAUNCHER");
						intent.addCategory("android.intent.category.DEFAULT");
						intent.putExtra("input_code", this.js);
						intent.putExtra("native_code", sb.toString());
						startActivity(intent);
						pre.dismiss();
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Shows an exception's text as a short toast on the UI thread.
		 */
		class UtilsErrorRunnable implements Runnable {
			private final Exception e;

			UtilsErrorRunnable(Exception e) {
				this.e = e;
			}

			@Override
			public void run() {
				Toast.makeText(AbsMakeJs.this, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Dismisses the progress dialog before showing the count, so only the result dialog
		 * remains.
		 */
		class UtilsTotalRunnable implements Runnable {
			private final ProgressDialog pre;
			private final StringBuffer text;

			UtilsTotalRunnable(ProgressDialog pre, StringBuffer text) {
				this.pre = pre;
				this.text = text;
			}

			@Override
			public void run() {
				pre.dismiss();
				new AlertDialog.Builder(AbsMakeJs.this).setTitle("统计结果").setMessage(text.toString())
						.setPositiveButton("确定", null).show();
			}
		}
	}

	/**
	 * Inserts en at the cursor only when it equals justNow.
	 */
	class FinishLightCheckRunnable implements Runnable {
		private final String en;
		private final CharSequence justNow;

		FinishLightCheckRunnable(String en, CharSequence justNow) {
			this.en = en;
			this.justNow = justNow;
		}

		@Override
		public void run() {
			if (en.equals(justNow.toString())) {
				input.post(new FinishLightInsertRunnable(en));
			}
		}

		class FinishLightInsertRunnable implements Runnable {
			private final String en;

			FinishLightInsertRunnable(String en) {
				this.en = en;
			}

			@Override
			public void run() {
				input.loadUrl("javascript:insert(\"" + en + "\");");
			}

			/**
			 * Takes the evaluated script text as value and starts the same stub-building thread
			 * that runjs uses.
			 */
			class FinishLightCompileCallback implements ValueCallback<String> {
				@Override
				public void onReceiveValue(String value) {
					LinearLayout layout = new LinearLayout(AbsMakeJs.this);
					layout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
					layout.setGravity(Gravity.CENTER_VERTICAL);
					layout.addView(new ProgressBar(AbsMakeJs.this));
					TextView textView = new TextView(AbsMakeJs.this);
					textView.setText("正在努力准备");
					textView.setTextSize(dip2px(8));
					layout.addView(textView);
					AlertDialog.Builder builder = new AlertDialog.Builder(AbsMakeJs.this);
					builder.setView(layout);
					builder.setCancelable(false);
					final AlertDialog alertDialog = builder.create();
					alertDialog.show();
					new FinishLightCompileThread(value, alertDialog).start();
				}

				class FinishLightCompileThread extends Thread {
					private final String js;
					private final AlertDialog pre;

					FinishLightCompileThread(String js, AlertDialog pre) {
						this.js = js;
						this.pre = pre;
					}

					@Override
					public void run() {
						try {
							int i = presetClasses.size() + presetFunctions.size();
							final StringBuffer sb = new StringBuffer();
							final List<String> stubNames = new ArrayList<>(i);
							for (String name : presetClasses) {
								sb.append(String.format("function %s(){}%n%n", name));
								stubNames.add(name);
							}
							sb.append("\n");
							for (Map<String, Object> map : presetFunctions) {
								StringBuffer sb2 = new StringBuffer();
								String father = (String) map.get("extends");
								String name = (String) map.get("name");
								if (father == null) {
									sb2.append(String.format("function %s", name));
									stubNames.add(name);
								} else {
									sb2.append(String.format("%s.%s=function", father, name));
									stubNames.add(String.format("%s.%s", father, name));
								}
								String a = map.get("arguments").toString();
								sb.append(sb2.append("(" + a.substring(1, a.length() - 1) + ") {\n")).append(map.get("main") + "\n};\n\n");
							}
							sb.append("\n" + "(function(){\n" + "\n" + "var tostring=function toString() {\n" + "return \"function \" + this.name + \"() {\\n\\t[native code, arity=0]\\n}\\n\";" + "}\n" + "\n" + "tostring.toString=tostring;" + "\n\n");
							for (String a : stubNames) {
								sb.append(String.format("%s.toString=tostring;%n%n", a));
							}
							sb.append("\n\n})();");
							Intent intent = new Intent(AbsMakeJs.this, com.learn.modpejs.Run.class);
							intent.setAction("android.intent.action.VIEW");
							intent.addCategory("android.intent.category.LAUNCHER");
							intent.addCategory("android.intent.category.DEFAULT");
							intent.putExtra("input_code", this.js);
							intent.putExtra("native_code", sb.toString());
							startActivity(intent);
							pre.dismiss();
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Inserts a short piece of text at the cursor, such as a key button's label from add.
	 */
	class InsertTextRunnable implements Runnable {

		private final String te;

		InsertTextRunnable(String te) {
			this.te = te;
		}

		@Override
		public void run() {
			// Only double quotes are escaped, so backslash sequences such as \t from add reach the
			// page as escapes inside the string literal.
			String text = te.replace("\"", "\\\"");
			input.loadUrl("javascript:insert(\"" + text + "\");");
		}

		/**
		 * Takes the evaluated script text as value and starts the same stub-building thread that
		 * runjs uses.
		 */
		class InsertTextCallback implements ValueCallback<String> {
			@Override
			public void onReceiveValue(String value) {
				LinearLayout layout = new LinearLayout(AbsMakeJs.this);
				layout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.addView(new ProgressBar(AbsMakeJs.this));
				TextView textView = new TextView(AbsMakeJs.this);
				textView.setText("正在努力准备");
				textView.setTextSize(dip2px(8));
				layout.addView(textView);
				AlertDialog.Builder builder = new AlertDialog.Builder(AbsMakeJs.this);
				builder.setView(layout);
				builder.setCancelable(false);
				final AlertDialog alertDialog = builder.create();
				alertDialog.show();
				new InsertTextCompileThread(value, alertDialog).start();
			}

			class InsertTextCompileThread extends Thread {
				private final String js;
				private final AlertDialog pre;

				InsertTextCompileThread(String js, AlertDialog pre) {
					this.js = js;
					this.pre = pre;
				}

				@Override
				public void run() {
					try {
						int i = presetClasses.size() + presetFunctions.size();
						final StringBuffer sb = new StringBuffer();
						final List<String> stubNames = new ArrayList<>(i);
						for (String name : presetClasses) {
							sb.append(String.format("function %s(){}%n%n", name));
							stubNames.add(name);
						}
						sb.append("\n");
						for (Map<String, Object> map : presetFunctions) {
							StringBuffer sb2 = new StringBuffer();
							String father = (String) map.get("extends");
							String name = (String) map.get("name");
							if (father == null) {
								sb2.append(String.format("function %s", name));
								stubNames.add(name);
							} else {
								sb2.append(String.format("%s.%s=function", father, name));
								stubNames.add(String.format("%s.%s", father, name));
							}
							String a = map.get("arguments").toString();
							sb.append(sb2.append("(" + a.substring(1, a.length() - 1) + ") {\n")).append(map.get("main") + "\n};\n\n");
						}
						sb.append("\n" + "(function(){\n" + "\n" + "var tostring=function toString() {\n" + "return \"function \" + this.name + \"() {\\n\\t[native code, arity=0]\\n}\\n\";" + "}\n" + "\n" + "tostring.toString=tostring;" + "\n\n");
						for (String a : stubNames) {
							sb.append(String.format("%s.toString=tostring;%n%n", a));
						}
						sb.append("\n\n})();");
						Intent intent = new Intent(AbsMakeJs.this, com.learn.modpejs.Run.class);
						intent.setAction("android.intent.action.VIEW");
						intent.addCategory("android.intent.category.LAUNCHER");
						intent.addCategory("android.intent.category.DEFAULT");
						intent.putExtra("input_code", this.js);
						intent.putExtra("native_code", sb.toString());
						startActivity(intent);
						pre.dismiss();
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@JavascriptInterface
	public void runjs(String js) {
		try {
			runOnUiThread(new RunJsProgressRunnable(js));
		} catch (Exception e) {
			runOnUiThread(new ShowErrorRunnable(e));
		}
	}

	@JavascriptInterface
	public void print(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void copy(String text) {
		((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(text);
	}

	/**
	 * Target of the activity's runjs: shows the waiting dialog and builds the stub script for Run
	 * on RunJsProgressThread.
	 */
	class RunJsProgressRunnable implements Runnable {
		private final String js;

		RunJsProgressRunnable(String js) {
			this.js = js;
		}

		@Override
		public void run() {
			LinearLayout layout = new LinearLayout(AbsMakeJs.this);
			layout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(new ProgressBar(AbsMakeJs.this));
			TextView tv = new TextView(AbsMakeJs.this);
			tv.setText("正在努力准备");
			tv.setTextSize(dip2px(8));
			layout.addView(tv);
			AlertDialog.Builder builder = new AlertDialog.Builder(AbsMakeJs.this);
			builder.setView(layout);
			builder.setCancelable(false);
			final AlertDialog alertDialog = builder.create();
			alertDialog.show();
			new RunJsProgressThread(js, alertDialog).start();
		}

		class RunJsProgressThread extends Thread {
			private final AlertDialog pre;
			private final String js;

			RunJsProgressThread(String js, AlertDialog pre) {
				this.js = js;
				this.pre = pre;
			}

			@Override
			public void run() {
				try {
					int i = presetClasses.size() + presetFunctions.size();
					final StringBuffer sb = new StringBuffer();
					final List<String> stubNames = new ArrayList<>(i);
					for (String name : presetClasses) {
						sb.append(String.format("function %s(){}%n%n", name));
						stubNames.add(name);
					}
					sb.append("\n");
					for (Map<String, Object> map : presetFunctions) {
						StringBuffer sb2 = new StringBuffer();
						String father = (String) map.get("extends");
						String name = (String) map.get("name");
						if (father == null) {
							sb2.append(String.format("function %s", name));
							stubNames.add(name);
						} else {
							sb2.append(String.format("%s.%s=function", father, name));
							stubNames.add(String.format("%s.%s", father, name));
						}
						String a = map.get("arguments").toString();
						sb.append(sb2.append("(" + a.substring(1, a.length() - 1) + ") {\n")).append(map.get("main") + "\n};\n\n");
					}
					sb.append("\n" + "(function(){\n" + "\n" + "var tostring=function toString() {\n" + "return \"function \" + this.name + \"() {\\n\\t[native code, arity=0]\\n}\\n\";" + "}\n" + "\n" + "tostring.toString=tostring;" + "\n\n");
					for (String a : stubNames) {
						sb.append(String.format("%s.toString=tostring;%n%n", a));
					}
					sb.append("\n\n})();");
					Intent intent = new Intent(AbsMakeJs.this, com.learn.modpejs.Run.class);
					intent.setAction("android.intent.action.VIEW");
					intent.addCategory("android.intent.category.LAUNCHER");
					intent.addCategory("android.intent.category.DEFAULT");
					intent.putExtra("input_code", this.js);
					intent.putExtra("native_code", sb.toString());
					startActivity(intent);
					pre.dismiss();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shows an exception's text as a short toast on the UI thread.
	 */
	class ShowErrorRunnable implements Runnable {
		private final Exception e;

		ShowErrorRunnable(Exception e) {
			this.e = e;
		}

		@Override
		public void run() {
			Toast.makeText(AbsMakeJs.this, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@JavascriptInterface
	public void total(String str) {
		final ProgressDialog pre = ProgressDialog.show(this, "", "正在统计…", false, false);
		StringBuffer text = new StringBuffer();
		text.append("总数:").append(str.length());
		runOnUiThread(new ShowTotalRunnable(pre, text));
	}

	/**
	 * Dismisses the progress dialog before showing the count, so only the result dialog remains.
	 */
	class ShowTotalRunnable implements Runnable {
		private final ProgressDialog pre;
		private final StringBuffer text;

		ShowTotalRunnable(ProgressDialog pre, StringBuffer text) {
			this.pre = pre;
			this.text = text;
		}

		@Override
		public void run() {
			pre.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(AbsMakeJs.this);
			builder.setTitle("统计结果");
			builder.setMessage(text.toString());
			builder.setPositiveButton("确定", null);
			builder.show();
		}
	}

	/**
	 * Asks the page to run its total function.
	 */
	class TotalRunnable implements Runnable {
		@Override
		public void run() {
			input.loadUrl("javascript:total();");
		}

		/**
		 * Scrolls the page to line through its scrollTo function.
		 */
		class TotalScrollRunnable implements Runnable {
			private final int line;

			TotalScrollRunnable(int line) {
				this.line = line;
			}

			@Override
			public void run() {
				input.loadUrl("javascript:scrollTo(" + line + ");");
			}
		}
	}

	/**
	 * Sends setReadOnly(false); the boolean concatenates to the text false in the URL.
	 */
	class ClearReadOnlyAltRunnable implements Runnable {
		@Override
		public void run() {
			input.loadUrl("javascript:setReadOnly(" + false + ");");
		}
	}

	/**
	 * Sends setReadOnly(true); the boolean concatenates to the text true in the URL.
	 */
	class SetReadOnlyRunnable implements Runnable {
		@Override
		public void run() {
			input.loadUrl("javascript:setReadOnly(" + true + ");");
		}

		/**
		 * Scrolls the page to line through its scrollTo function.
		 */
		class SetReadOnlyScrollRunnable implements Runnable {
			private final int line;

			SetReadOnlyScrollRunnable(int line) {
				this.line = line;
			}

			@Override
			public void run() {
				input.loadUrl("javascript:scrollTo(" + line + ");");
			}
		}
	}

	/**
	 * Sends setReadOnly(false) to the page; onOptionsItemSelected posts this one when leaving
	 * read-only mode.
	 */
	class ClearReadOnlyRunnable implements Runnable {
		@Override
		public void run() {
			input.loadUrl("javascript:setReadOnly(" + false + ");");
		}
	}

	/**
	 * Asks the page to run its runjs function. The catch shows any exception thrown by loadUrl as
	 * a long toast.
	 */
	class RunJsRunnable implements Runnable {
		@Override
		public void run() {
			try {
				input.loadUrl("javascript:runjs();");
			} catch (Exception e) {
				runOnUiThread(new RunJsErrorToastRunnable(e));
			}
		}

		class RunJsErrorToastRunnable implements Runnable {
			private final Exception e;

			RunJsErrorToastRunnable(Exception e) {
				this.e = e;
			}

			@Override
			public void run() {
				Toast.makeText(AbsMakeJs.this, e.toString(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Asks the page to run its redo function.
	 */
	class RedoRunnable implements Runnable {
		@Override
		public void run() {
			input.loadUrl("javascript:redo();");
		}
	}

	/**
	 * Asks the page to run its undo function.
	 */
	class UndoRunnable implements Runnable {

		@Override
		public void run() {
			input.loadUrl("javascript:undo();");
		}
	}

	/**
	 * Asks the page to run its redo function.
	 */
	class RedoErrorRunnable implements Runnable {
		@Override
		public void run() {
			input.loadUrl("javascript:redo();");
		}

		class RedoErrorToastRunnable implements Runnable {
			private final Exception e;

			RedoErrorToastRunnable(Exception e) {
				this.e = e;
			}

			@Override
			public void run() {
				Toast.makeText(AbsMakeJs.this, e.toString(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Reloads the editor page with the starter script and clears saveTarget, so the next save asks
	 * for a file instead of overwriting the last one. Because it replaces the page client, readXml
	 * and state restore do not run for this load.
	 */
	class NewFileListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			input.loadUrl("file:///android_asset/HighLight/css/index.html");
			input.setWebViewClient(new NewFilePageClient());
			saveTarget = null;
		}

		class NewFilePageClient extends WebViewClient {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				input.post(new NewFileDefaultRunnable());
			}

			class NewFileDefaultRunnable implements Runnable {
				@Override
				public void run() {
					String text = defaultJs.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
					input.loadUrl("javascript:setText(\"" + text + "\");");
				}
			}
		}
	}

	/**
	 * Asks the page to run its undo function.
	 */
	class UndoErrorRunnable implements Runnable {

		@Override
		public void run() {
			input.loadUrl("javascript:undo();");
		}

		class UndoErrorToastRunnable implements Runnable {
			private final Exception e;

			UndoErrorToastRunnable(Exception e) {
				this.e = e;
			}

			@Override
			public void run() {
				Toast.makeText(AbsMakeJs.this, e.toString(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Shows the waiting dialog and builds the stub script for Run on CompileProgressThread, like
	 * the runjs path.
	 */
	class CompileProgressRunnable implements Runnable {
		private final String js;

		CompileProgressRunnable(String js) {
			this.js = js;
		}

		@Override
		public void run() {
			LinearLayout layout = new LinearLayout(AbsMakeJs.this);
			layout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(new ProgressBar(AbsMakeJs.this));
			TextView tv = new TextView(AbsMakeJs.this);
			tv.setText("正在努力准备");
			tv.setTextSize(dip2px(8));
			layout.addView(tv);
			AlertDialog.Builder builder = new AlertDialog.Builder(AbsMakeJs.this);
			builder.setView(layout);
			builder.setCancelable(false);
			final AlertDialog alertDialog = builder.create();
			alertDialog.show();
			new CompileProgressThread(js, alertDialog).start();
		}

		class CompileProgressThread extends Thread {
			private final AlertDialog pre;
			private final String js;

			CompileProgressThread(String js, AlertDialog pre) {
				this.js = js;
				this.pre = pre;
			}

			@Override
			public void run() {
				try {
					int i = presetClasses.size() + presetFunctions.size();
					final StringBuffer sb = new StringBuffer();
					final List<String> stubNames = new ArrayList<>(i);
					for (String name : presetClasses) {
						sb.append(String.format("function %s(){}%n%n", name));
						stubNames.add(name);
					}
					sb.append("\n");
					for (Map<String, Object> map : presetFunctions) {
						StringBuffer sb2 = new StringBuffer();
						String father = (String) map.get("extends");
						String name = (String) map.get("name");
						if (father == null) {
							sb2.append(String.format("function %s", name));
							stubNames.add(name);
						} else {
							sb2.append(String.format("%s.%s=function", father, name));
							stubNames.add(String.format("%s.%s", father, name));
						}
						String a = map.get("arguments").toString();
						sb.append(sb2.append("(" + a.substring(1, a.length() - 1) + ") {\n")).append(map.get("main") + "\n};\n\n");
					}
					sb.append("\n" + "(function(){\n" + "\n" + "var tostring=function toString() {\n" + "return \"function \" + this.name + \"() {\\n\\t[native code, arity=0]\\n}\\n\";" + "}\n" + "\n" + "tostring.toString=tostring;" + "\n\n");
					for (String a : stubNames) {
						sb.append(String.format("%s.toString=tostring;%n%n", a));
					}
					sb.append("\n\n})();");
					Intent intent = new Intent(AbsMakeJs.this, com.learn.modpejs.Run.class);
					intent.setAction("android.intent.action.VIEW");
					intent.addCategory("android.intent.category.LAUNCHER");
					intent.addCategory("android.intent.category.DEFAULT");
					intent.putExtra("input_code", this.js);
					intent.putExtra("native_code", sb.toString());
					startActivity(intent);
					pre.dismiss();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fills the current page with the file's text directly, without reloading it. An IOException
	 * leaves the page untouched.
	 */
	class LoadFileRunnable implements Runnable {
		private final File file;

		LoadFileRunnable(File file) {
			this.file = file;
		}

		@Override
		public void run() {
			try {
				input.loadUrl("javascript:setText(\"" + Menu.FileToText(file).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\");");
			} catch (IOException ignored) {
			}
		}
	}

	class SelectTextMenuListener implements View.OnCreateContextMenuListener {

		@Override
		public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
			// Starts text selection; falls back to a simulated shift press
			try {
				// The methods are looked up by name through reflection. Any failure, whether the
				// method is missing, inaccessible or throws, moves on to the next fallback.
				WebView.class.getMethod("selectText").invoke(input);
			} catch (Exception e) {
				try {
					WebView.class.getMethod("emulateShiftHeld").invoke(input);
				} catch (Exception e2) {
					// A left-shift key-down with zero times, repeat count and meta state,
					// dispatched straight to the view.
					new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0).dispatch(input);
				}
			}
		}
	}

	private void qxzs() {

	}

	private void zs() {

	}

	class GotoLineOkListener implements DialogInterface.OnClickListener {
		private final EditText lineText;

		GotoLineOkListener(EditText lineText) {
			this.lineText = lineText;
		}

		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			try {
				int line = Integer.parseInt(lineText.getText().toString());
				if (line <= 0) {
					throw new NumberFormatException();
				}
				input.post(new GotoLineOkScrollRunnable(line));
			} catch (Exception e) {
				Toast.makeText(AbsMakeJs.this, "行数异常", Toast.LENGTH_SHORT).show();
			}
		}

		class GotoLineOkScrollRunnable implements Runnable {
			private final int line;

			GotoLineOkScrollRunnable(int line) {
				this.line = line;
			}

			@Override
			public void run() {
				input.loadUrl("javascript:scrollTo(" + line + ");");
			}
		}
	}

	/**
	 * Used by the goto-line menu item. Like GotoLineOkListener, it scrolls only for a positive
	 * whole number, and any other input ends in the toast.
	 */
	class GotoLineListener implements DialogInterface.OnClickListener {
		private final EditText lineText;

		GotoLineListener(EditText lineText) {
			this.lineText = lineText;
		}

		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			try {
				int line = Integer.parseInt(lineText.getText().toString());
				if (line <= 0) {
					throw new NumberFormatException();
				}
				input.post(new GotoLineScrollRunnable(line));
			} catch (Exception e) {
				Toast.makeText(AbsMakeJs.this, "行数异常", Toast.LENGTH_SHORT).show();
			}
		}

		class GotoLineScrollRunnable implements Runnable {
			private final int line;

			GotoLineScrollRunnable(int line) {
				this.line = line;
			}

			@Override
			public void run() {
				input.loadUrl("javascript:scrollTo(" + line + ");");
			}
		}
	}

	/**
	 * Inserts the statement debugger; at the cursor. The text has no quotes or backslashes, so it
	 * needs no escaping.
	 */
	class AddDebuggerRunnable implements Runnable {
		@Override
		public void run() {
			String text = "debugger;";
			input.loadUrl("javascript:insert(\"" + text + "\");");
		}

		/**
		 * Inserts text at the cursor unescaped, so text has to be free of quotes and backslashes.
		 */
		class DebuggerInsertRunnable implements Runnable {
			private final String text;

			DebuggerInsertRunnable(String text) {
				this.text = text;
			}

			@Override
			public void run() {
				input.loadUrl("javascript:insert(\"" + text + "\");");
			}
		}
	}

	/**
	 * Menu resource inflated into the options menu. onOptionsItemSelected handles its items by id.
	 */
	protected abstract int getMenuResource();

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.getMenuInflater().inflate(this.getMenuResource(), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.save:
			// With no save target, ChooseFile.save is given this activity as listener and the .js
			// extension. Otherwise the text goes straight to the current target.
			if (saveTarget == null) {
				ChooseFile.save(this, this, ".js");
			} else {
				onFileSave(saveTarget);
			}
			break;
		case R.id.run:
			input.post(new RunJsRunnable());
			break;
		case R.id.open:
			// This activity is passed as the listener for the chosen .js or .txt file.
			ChooseFile.open(this, this, new String[] { ".js", ".txt" });
			break;
		case R.id.undo:
			input.post(new UndoRunnable());
			break;
		case R.id.redo:
			input.post(new RedoRunnable());
			break;
		case R.id.spawn:
			final AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setMessage("确定要新建吗？");
			b.setPositiveButton("新建", new NewFileListener());
			b.setNegativeButton("取消", null);
			b.create().show();
			break;
		case R.id.addgouzi:
			chooseHook();
			break;
		case R.id.addfunc:
			chooseCategory();
			break;
		case R.id.adddebugger:
			input.post(new AddDebuggerRunnable());
			break;
		case R.id.gotoline:
			// The dialog's field goes to GotoLineListener, which rejects empty or non-positive
			// input with a toast.
			EditText line = new EditText(this);
			new AlertDialog.Builder(this).setTitle("跳行").setView(line).setPositiveButton("确定", new GotoLineListener(line)).show();
			break;
		case R.id.total:
			input.post(new TotalRunnable());
			break;
		case R.id.setreadonly:
			// onlyRead and the page's read-only state are flipped together. chooseHook,
			// chooseCategory and add check only the Java flag.
			if (onlyRead) {
				onlyRead = false;
				input.post(new ClearReadOnlyRunnable());
			} else {
				onlyRead = true;
				input.post(new SetReadOnlyRunnable());
			}
			break;
		}
		return true;
	}

}
