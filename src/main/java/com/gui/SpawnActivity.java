/*
 * Edits one GUI project at a time: the control tree in content and the popup settings in window,
 * shown through BaseUi and stored through GUIProjectDatabase under projectId. Menu actions create,
 * open or save a project, export it as a script, edit the window in another activity, or list
 * every control. Creating or opening first saves any project already open, and onPause saves too.
 * Export goes through ChooseFile, which calls back onFileSave with the chosen file.
 */
package com.gui;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.MyArrayAdapter;
import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.R;
import com.utils.ChooseFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SpawnActivity extends BaseActivity implements ChooseFile.OnFileSaveListener
{
	/**
	 * Builds the live view and the exported script from content and window.
	 */
	private BaseUi ui;
	/**
	 * Holds the database id of the open project; -1 means none is open. Every menu action except
	 * create and open checks this through noProjectOpen.
	 */
	private int projectId=-1;
	private String projectName=null;
	GUIProjectDatabase db;
	/**
	 * Root of the control tree being edited; open and create replace it, after which
	 * updateContentView must run to show it.
	 */
	NativeView content;
	private NativeWindow window;
	@Override
	protected void showBack()
	{
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		ui=new BaseUi(this);
		// Placeholder tree shown before any project is open; it belongs to no database row because
		// projectId is still -1.
		NativeView view=new NativeView(NativeView.KIND_TEXT_VIEW);
		view.option.put(NativeView.VALUE_TEXT,"请点击菜单键打开旧工程或创建一个新工程");
		content=new NativeViewGroup(NativeViewGroup.KIND_LINEAR_LAYOUT,view);
		content.option.put(NativeView.VALUE_GRAVITY,"C");
		updateContentView();
		window=new NativeWindow();
		db=new GUIProjectDatabase(this);
	}
	@Override
	protected void onPause()
	{
		// Skipped while projectId is -1, since no database row exists to update.
		if(projectId!=-1)
			save();
		super.onPause();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.gui, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case R.id.create:
				{
					EditText et=new EditText( this );
					et.setHint("请输入工程名");
					new AlertDialog.Builder(this)
						.setTitle("创建工程")
						.setView(et)
						.setPositiveButton("确定",new CreateProjectClick(et))
						.create()
						.show();
					break;
				}
			case R.id.open:
				{
					Spinner spinner=new Spinner(this);
					List<Map<String,Object>> list;
					try
					{
						// A JSONException from the database is rethrown unchecked as
						// IllegalContentException.
						list=db.getData();
					}catch(JSONException e){throw new IllegalContentException(e);}
					final int size=list.size();
					// With no projects the dialog is not shown, so OpenProjectClick never indexes
					// an empty list.
					if(size==0)
					{
						Toast.makeText(this,"当前无工程文件",Toast.LENGTH_SHORT).show();
						break;
					}
					// data keeps the order of getData, so the spinner position indexes the list
					// OpenProjectClick reads again after its save.
					String[] data=new String[size];
					for(int i=0;i<size;i++)
					{
						data[i]=(String)list.get(i).get("name");
					}
					spinner.setAdapter(new MyArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,data));
					TextView tv=new TextView(this);
					tv.setText("选择要打开的工程：");
					LinearLayout ll=new LinearLayout(this);
					ll.setOrientation(LinearLayout.VERTICAL);
					ll.addView(tv);
					ll.addView(spinner);
					new AlertDialog.Builder(this)
						.setTitle("打开工程")
						.setView(ll)
						.setPositiveButton("确定",new OpenProjectClick(spinner))
						.create()
						.show();
					break;
				}
			case R.id.save:
				{
					if(!noProjectOpen(true))
					{
						save();
						Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
					}
					break;
				}
			case R.id.out:
				{
					if(!noProjectOpen(true))
						output();
					break;
				}
			case R.id.window:
				{
					if(!noProjectOpen(true))
					{
						Intent intent;
						try
						{
							// The settings activity is looked up by name at run time; a missing
							// class is rethrown as NoClassDefFoundError.
							Class<?> cls=Class.forName("com.gui.WindowSetActivity");
							intent=new Intent(this,cls);
						}catch(ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());}
						// The window travels as toData text and comes back under the same window
						// extra in onActivityResult with request code 1.
						intent.putExtra("window",window.toData());
						startActivityForResult(intent,1);
					}
					break;
				}
			case R.id.ui:
				{
					if(!noProjectOpen(true))
					{
						ListView lv=new ListView(this);
						// UiAdapter flattens content once here, so the list shows the tree as it
						// was when opened.
						final UiAdapter adapter=new UiAdapter(this,content);
						lv.setAdapter(adapter);
						lv.setOnItemClickListener(new UiLookClick(this,lv,adapter));
						new AlertDialog.Builder(this)
							.setTitle("控件一览")
							.setPositiveButton("确定",null)
							.setView(lv)
							.create()
							.show();
					}
				}
		}
		return true;
	}
	/**
	 * A new project starts from default window settings and a single text view inside a linear
	 * layout.
	 */
	private void init()
	{
		window=new NativeWindow();
		NativeView view=new NativeView(NativeView.KIND_TEXT_VIEW);
		view.option.put(NativeView.VALUE_TEXT,"Hello world, Minecraft PE and JsIDE!");
		content=new NativeViewGroup(NativeViewGroup.KIND_LINEAR_LAYOUT,view);
		content.option.put(NativeView.VALUE_GRAVITY,"C");
	}
	/**
	 * Overwrites the row of projectId with the current tree and window, so a project must be open.
	 */
	private void save()
	{
		try
		{
			db.updateData(projectId,content,window);
		}catch(JSONException e){throw new IllegalContentException(e);}
	}
	private void output()
	{
		ChooseFile.save(SpawnActivity.this,SpawnActivity.this,".js");
	}
	/**
	 * Rebuilds the whole screen from content, so it must follow any replacement of content.
	 */
	void updateContentView()
	{
		setContentView(ui.makeView(content));
	}
	@Override
	public void onFileSave(File file)
	{
		try
		{
			// createNewFile returns false for an existing file, and FileOutputStream then
			// truncates it, so export overwrites.
			file.createNewFile();
			FileOutputStream os=new FileOutputStream(file);
			try
			{
				// getBytes uses the platform default charset; the finally block closes the stream
				// even when write throws.
				os.write(ui.makeJs(content,window).getBytes());
			}finally
			{
				os.close();
			}
			Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
		}catch(IOException e)
		{
			e.printStackTrace();
			Toast.makeText(this,"保存失败",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Returns true when no project is open; showToast only decides whether the toast appears.
	 */
	private boolean noProjectOpen(boolean showToast)
	{
		boolean c= projectId==-1;
		if(c&&showToast)
			Toast.makeText(this,"请先打开一个工程",Toast.LENGTH_SHORT).show();
		return c;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A finished activity that set no result intent gives null here, leaving window unchanged.
		if(data==null)
			return;
		switch(requestCode)
		{
			case 1:
				{
					// The edited settings are saved at once, not only on the next save or pause.
					window=NativeWindow.newInstance(data.getStringExtra("window"));
					save();
					break;
				}
		}
	}
	class OpenProjectClick implements DialogInterface.OnClickListener
	{
		private final SpawnActivity activity=SpawnActivity.this;
		private final Spinner choose;
		@Override
		public void onClick(DialogInterface dialog,int which)
		{
			// Saving first keeps the open project's row current before the list is read again
			// below.
			if(!activity.noProjectOpen(false))
			{
				activity.save();
				Toast.makeText(activity,"工程已保存",Toast.LENGTH_SHORT).show();
			}
			final int id=choose.getSelectedItemPosition();
			final Map<String,Object> data;
			try
			{
				// The spinner position indexes a fresh getData list, which must be in the same
				// order as the one that filled the spinner; position 2 picks the third project.
				data=activity.db.getData().get(id);
			}catch(JSONException e){throw new IllegalContentException(e);}
			activity.projectName=(String)data.get("name");
			// The map must hold an Integer id, a NativeView gui and a NativeWindow window, or
			// these casts throw ClassCastException.
			activity.projectId=(Integer)data.get("id");
			activity.content=(NativeView)data.get("gui");
			activity.window=(NativeWindow)data.get("window");
			activity.updateContentView();
			Toast.makeText(activity,"读取成功",Toast.LENGTH_SHORT).show();
		}
		OpenProjectClick(Spinner s)
		{
			choose=s;
		}
	}
	class CreateProjectClick implements DialogInterface.OnClickListener
	{
		private final SpawnActivity activity=SpawnActivity.this;
		private final EditText name;
		@Override
		public void onClick(DialogInterface dialog,int which)
		{
			if(!activity.noProjectOpen(false))
			{
				activity.save();
				Toast.makeText(activity,"工程已保存",Toast.LENGTH_SHORT).show();
			}
			activity.projectName=name.getText().toString();
			activity.init();
			activity.updateContentView();
			Toast.makeText(activity,"工程已创建",Toast.LENGTH_SHORT).show();
			try
			{
				activity.db.addNewProject(activity.projectName,activity.content,activity.window);
				final List<Map<String,Object>> list=activity.db.getData();
				// The new id comes from the last entry of getData, so this depends on the added
				// project being listed last.
				Map<String,Object> data=list.get(list.size()-1);
				activity.projectId=(Integer)data.get("id");
			}catch(JSONException e){throw new IllegalContentException(e);}
			Toast.makeText(activity,"保存成功",Toast.LENGTH_SHORT).show();
		}
		CreateProjectClick(EditText nameText)
		{
			name=nameText;
		}
	}
}
