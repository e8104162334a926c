/*
 * Handles taps on rows of a list that shows a tree of NativeView nodes, opening a menu of edit
 * actions chosen by the tapped node's kind. Each menu is a pair of arrays, visible labels and int
 * action codes, and SetDialogOnClickListener maps the picked position to a code. A code either
 * opens a second dialog whose listener writes a string into the node's option map, or changes the
 * tree itself by inserting, deleting, wrapping or replacing nodes. Nearly every change ends in
 * update(), which rebuilds the adapter's flat list from activity.content and asks the activity to
 * redraw, so the list positions always match the current tree.
 */
package com.gui;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.learn.modpejs.R;

/**
 * Click handler for the tree list. It needs the same adapter that backs the list, because a tapped
 * position is looked up in that adapter's views list.
 */
public class UiLookClick implements AdapterView.OnItemClickListener
{
	/**
	 * Owner of the root node (content) and the context for every dialog and inflater opened here.
	 */
	private SpawnActivity activity;
	private ListView listview;
	/**
	 * Its views, deeps and size are cleared and refilled by update(), so this must be the adapter
	 * the list is showing.
	 */
	private UiAdapter adapter;
	
	public UiLookClick(SpawnActivity activity,ListView listview,UiAdapter adapter) {
		this.activity = activity;
		this.listview = listview;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int index, long id)
	{
		// The list position indexes adapter.views directly, so that list must stay in display
		// order; update() rebuilds it after each edit to keep it that way.
		showSettingDialog(adapter.views.get(index));
	}
	
	private void showSettingDialog(NativeView view){
		// A null node opens nothing. This is what happens when PARENT is chosen on the root, whose
		// parent is null.
		if(view != null){
			// Picks the menu from the node's kind. Group kinds come from NativeViewGroup and plain
			// ones from NativeView.
			switch(view.kind){
				case NativeView.KIND_VIEW:
					showViewSet(view);
					break;
				case NativeView.KIND_TEXT_VIEW:
					showTextViewSet(view);
					break;
				case NativeView.KIND_BUTTON:
					showButtonSet(view);
					break;
				case NativeView.KIND_EDIT_TEXT:
					showEditTextSet(view);
					break;
				case NativeViewGroup.KIND_LINEAR_LAYOUT:
					showLinearLayoutSet(view);
					break;
				case NativeViewGroup.KIND_SCROLL_VIEW:
					showScrollViewSet(view);
					break;
				default:
					// A kind with no menu fails loudly here instead of showing an empty dialog.
					throw new IllegalContentException("illegal kind:" + view.kind);
			}
		}
	}

	/**
	 * Menu for a plain view: the structural actions plus size, spacing and ID. Each label sits in
	 * the same slot as its action code.
	 */
	private void showViewSet(NativeView view)
	{
		String[] items = {"父控件",
			"前面添加",
			"后面添加",
			"删除",
			"包围",
			"宽",
			"高",
			"内间距",
			"外间距",
			"ID"};
		int[] actions = {SetDialogOnClickListener.PARENT,
			SetDialogOnClickListener.ADD_BEFORE,
			SetDialogOnClickListener.ADD_AFTER,
			SetDialogOnClickListener.DELETE,
			SetDialogOnClickListener.INCLUDE,
			SetDialogOnClickListener.LAYOUT_WIDTH,
			SetDialogOnClickListener.LAYOUT_HEIGHT,
			SetDialogOnClickListener.PADDING,
			SetDialogOnClickListener.LAYOUT_MARGIN,
			SetDialogOnClickListener.ID};
		showSetDialog(view, items, actions);
	}
	
	/**
	 * Same as the plain view menu, with three text entries added at the end (text, text size and
	 * gravity).
	 */
	private void showTextViewSet(NativeView view)
	{
		String[] items = {"父控件",
			"前面添加",
			"后面添加",
			"删除",
			"包围",
			"宽",
			"高",
			"内间距",
			"外间距",
			"ID",
			"文字",
			"文字大小",
			"重心"};
		int[] actions = {SetDialogOnClickListener.PARENT,
			SetDialogOnClickListener.ADD_BEFORE,
			SetDialogOnClickListener.ADD_AFTER,
			SetDialogOnClickListener.DELETE,
			SetDialogOnClickListener.INCLUDE,
			SetDialogOnClickListener.LAYOUT_WIDTH,
			SetDialogOnClickListener.LAYOUT_HEIGHT,
			SetDialogOnClickListener.PADDING,
			SetDialogOnClickListener.LAYOUT_MARGIN,
			SetDialogOnClickListener.ID,
			SetDialogOnClickListener.TEXT,
			SetDialogOnClickListener.TEXT_SIZE,
			SetDialogOnClickListener.GRAVITY};
		showSetDialog(view, items, actions);
	}
	
	/**
	 * Text view menu plus ON_CLICK as the last entry.
	 */
	private void showButtonSet(NativeView view)
	{
		String[] items = {"父控件",
			"前面添加",
			"后面添加",
			"删除",
			"包围",
			"宽",
			"高",
			"内间距",
			"外间距",
			"ID",
			"文字",
			"文字大小",
			"重心",
			"点击事件"};
		int[] actions = {SetDialogOnClickListener.PARENT,
			SetDialogOnClickListener.ADD_BEFORE,
			SetDialogOnClickListener.ADD_AFTER,
			SetDialogOnClickListener.DELETE,
			SetDialogOnClickListener.INCLUDE,
			SetDialogOnClickListener.LAYOUT_WIDTH,
			SetDialogOnClickListener.LAYOUT_HEIGHT,
			SetDialogOnClickListener.PADDING,
			SetDialogOnClickListener.LAYOUT_MARGIN,
			SetDialogOnClickListener.ID,
			SetDialogOnClickListener.TEXT,
			SetDialogOnClickListener.TEXT_SIZE,
			SetDialogOnClickListener.GRAVITY,
			SetDialogOnClickListener.ON_CLICK};
		showSetDialog(view, items, actions);
	}
	
	/**
	 * Text view menu plus HINT as the last entry.
	 */
	private void showEditTextSet(NativeView view)
	{
		String[] items = {"父控件",
			"前面添加",
			"后面添加",
			"删除",
			"包围",
			"宽",
			"高",
			"内间距",
			"外间距",
			"ID",
			"文字",
			"文字大小",
			"重心",
			"提示性文字"};
		int[] actions = {SetDialogOnClickListener.PARENT,
			SetDialogOnClickListener.ADD_BEFORE,
			SetDialogOnClickListener.ADD_AFTER,
			SetDialogOnClickListener.DELETE,
			SetDialogOnClickListener.INCLUDE,
			SetDialogOnClickListener.LAYOUT_WIDTH,
			SetDialogOnClickListener.LAYOUT_HEIGHT,
			SetDialogOnClickListener.PADDING,
			SetDialogOnClickListener.LAYOUT_MARGIN,
			SetDialogOnClickListener.ID,
			SetDialogOnClickListener.TEXT,
			SetDialogOnClickListener.TEXT_SIZE,
			SetDialogOnClickListener.GRAVITY,
			SetDialogOnClickListener.HINT};
		showSetDialog(view, items, actions);
	}
	
	/**
	 * Group menu. It adds ADD_INSIDE, DELETE_ALL and ORIENTATION, drops the text entries and keeps
	 * GRAVITY. The later casts to NativeViewGroup depend on these codes being offered only for
	 * group kinds.
	 */
	private void showLinearLayoutSet(NativeView view)
	{
		String[] items = {"父控件",
			"前面添加",
			"后面添加",
			"里面添加",
			"删除",
			"清除内部控件",
			"控件排列方式",
			"包围",
			"宽",
			"高",
			"内间距",
			"外间距",
			"ID",
			"重心"};
		int[] actions = {SetDialogOnClickListener.PARENT,
			SetDialogOnClickListener.ADD_BEFORE,
			SetDialogOnClickListener.ADD_AFTER,
			SetDialogOnClickListener.ADD_INSIDE,
			SetDialogOnClickListener.DELETE,
			SetDialogOnClickListener.DELETE_ALL,
			SetDialogOnClickListener.ORIENTATION,
			SetDialogOnClickListener.INCLUDE,
			SetDialogOnClickListener.LAYOUT_WIDTH,
			SetDialogOnClickListener.LAYOUT_HEIGHT,
			SetDialogOnClickListener.PADDING,
			SetDialogOnClickListener.LAYOUT_MARGIN,
			SetDialogOnClickListener.ID,
			SetDialogOnClickListener.GRAVITY};
		showSetDialog(view, items, actions);
	}
	
	/**
	 * Scroll view menu: like the linear layout menu but without ORIENTATION and GRAVITY.
	 */
	private void showScrollViewSet(NativeView view)
	{
		String[] items = {"父控件",
			"前面添加",
			"后面添加",
			"里面添加",
			"删除",
			"清除内部控件",
			"包围",
			"宽",
			"高",
			"内间距",
			"外间距",
			"ID"};
		int[] actions = {SetDialogOnClickListener.PARENT,
			SetDialogOnClickListener.ADD_BEFORE,
			SetDialogOnClickListener.ADD_AFTER,
			SetDialogOnClickListener.ADD_INSIDE,
			SetDialogOnClickListener.DELETE,
			SetDialogOnClickListener.DELETE_ALL,
			SetDialogOnClickListener.INCLUDE,
			SetDialogOnClickListener.LAYOUT_WIDTH,
			SetDialogOnClickListener.LAYOUT_HEIGHT,
			SetDialogOnClickListener.PADDING,
			SetDialogOnClickListener.LAYOUT_MARGIN,
			SetDialogOnClickListener.ID};
		showSetDialog(view, items, actions);
	}
	
	/**
	 * Shows a list dialog titled with the node's kind. Tapping an item dismisses it and calls
	 * SetDialogOnClickListener with that item's position. The positive button has no listener, so
	 * it only closes the dialog.
	 */
	private void showSetDialog(NativeView view,String[] items,int[] actions){
		new android.app.AlertDialog.Builder(activity)
			.setTitle(view.getKind())
			.setPositiveButton("确定",null)
			.setItems(items,new SetDialogOnClickListener(this,view,actions))
			.show();
	}
	
	/**
	 * Static nested class, so it reaches the click handler only through ui. Its inner listener
	 * classes capture the selected node through this object's view field.
	 */
	private static class SetDialogOnClickListener implements DialogInterface.OnClickListener
	{
		private UiLookClick ui;
		private NativeView view;
		/**
		 * Same length and order as the label array passed beside it to setItems.
		 */
		private int[] actions;
		
		public SetDialogOnClickListener(UiLookClick ui,NativeView view,int[] actions) {
			this.ui = ui;
			this.view = view;
			this.actions = actions;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int index)
		{
			// The dialog position indexes actions, so each items array and its actions array must have
			// the same length and order. Adding a label without a matching constant in the same
			// slot would run the wrong action or throw ArrayIndexOutOfBoundsException.
			switch(actions[index]){
				// Reopens the menu for the parent node. At the root the parent is null, and
				// showSettingDialog then does nothing.
				case PARENT:
					ui.showSettingDialog(view.parent);
					break;
				case TEXT:
					// A missing key opens an empty field. Saving then stores whatever is typed,
					// including an empty string.
					String text = view.option.get("android_text");
					if(text == null) text = "";
					EditText etext = new EditText(ui.activity);
					etext.setText(text);
					new android.app.AlertDialog.Builder(ui.activity)
						.setTitle("文字")
						.setView(etext)
						.setPositiveButton("确定",new TextSaveListener(etext))
						.create().show();
					break;
				case ID:
					String id = view.option.get("android_id");
					if(id == null) id = "";
					EditText eid = new EditText(ui.activity);
					eid.setText(id);
					// Restricts the keyboard to digits. IdSaveListener still turns an empty entry
					// into "0" before parsing.
					eid.setInputType(InputType.TYPE_CLASS_NUMBER);
					new android.app.AlertDialog.Builder(ui.activity)
						.setTitle("ID")
						.setView(eid)
						.setPositiveButton("确定",new IdSaveListener(eid))
						.create().show();
					break;
				case ON_CLICK:
					// The text typed here is stored unchanged under android_onClick.
					String click = view.option.get("android_onClick");
					if(click == null) click = "";
					EditText eclick = new EditText(ui.activity);
					eclick.setText(click);
					new android.app.AlertDialog.Builder(ui.activity)
						.setTitle("点击后执行的指令")
						.setView(eclick)
						.setPositiveButton("确定",new OnClickSaveListener(eclick))
						.create().show();
					break;
				case TEXT_SIZE:
					String size = view.option.get("android_textSize");
					if(size == null) size = "";
					EditText esize = new EditText(ui.activity);
					esize.setText(size);
					// Digit keyboard. An empty entry later removes the key (see
					// TextSizeSaveListener).
					esize.setInputType(InputType.TYPE_CLASS_NUMBER);
					new android.app.AlertDialog.Builder(ui.activity)
						.setTitle("文字大小")
						.setView(esize)
						.setPositiveButton("确定",new TextSizeSaveListener(esize))
						.create().show();
					break;
				case HINT:
					String hint = view.option.get("android_hint");
					if(hint == null) hint = "";
					EditText ehint = new EditText(ui.activity);
					ehint.setText(hint);
					new android.app.AlertDialog.Builder(ui.activity)
						.setTitle("提示性文字")
						.setView(ehint)
						.setPositiveButton("确定",new HintSaveListener(ehint))
						.create().show();
					break;
				case ORIENTATION:
					new android.app.AlertDialog.Builder(ui.activity)
						.setTitle("排列方式")
						.setItems(new String[]{"水平","垂直"},new OrientationListener())
						.create().show();
					break;
				case LAYOUT_WIDTH:
					new android.app.AlertDialog.Builder(ui.activity)
						.setTitle("宽")
						.setItems(new String[]{"自动扩充","自动占满剩余区域","自动占满父控件","固定值"},new LayoutWidthListener())
						.create().show();
					break;
				case LAYOUT_HEIGHT:
					new android.app.AlertDialog.Builder(ui.activity)
						.setTitle("高")
						.setItems(new String[]{"自动扩充","自动占满剩余区域","自动占满父控件","固定值"},new LayoutHeightListener())
						.create().show();
					break;
				case PADDING:
				{
					LayoutInflater inflater = LayoutInflater.from(ui.activity);
					// The same three layouts serve padding and margin. The checkbox switches the
					// content slot between the four-side panel (pad_all) and the single-value
					// panel (pad).
					final View padding_view = inflater.inflate(R.layout.padding,null);
					final CheckBox padding_cb = (CheckBox) padding_view.findViewById(R.id.cb);
					final ViewGroup content = (ViewGroup) padding_view.findViewById(R.id.content);
					final View pad_all = inflater.inflate(R.layout.pad_all,null);
					final View pad = inflater.inflate(R.layout.pad,null);
					// The single-value panel is shown first. It stays only if the stored mode is
					// not per-side.
					content.addView(pad);
					// The check listener has to be attached before the toggle below. Otherwise
					// toggling would check the box but leave the single-value panel showing.
					padding_cb.setOnCheckedChangeListener(new PaddingCheckListener(content,pad_all,pad));
					
					final EditText pad_left = (EditText) pad_all.findViewById(R.id.left);
					final EditText pad_right = (EditText) pad_all.findViewById(R.id.right);
					final EditText pad_up = (EditText) pad_all.findViewById(R.id.up);
					final EditText pad_down = (EditText) pad_all.findViewById(R.id.down);
					final EditText pad_pad = (EditText) pad.findViewById(R.id.pad);
					// com.gui_paddingKind holds "true" when padding was saved per side. Any other
					// value, or no key, means one value for all sides.
					if(view.option.containsKey("com.gui_paddingKind") && view.option.get("com.gui_paddingKind").equals("true")){
						// Toggling the unchecked box fires PaddingCheckListener, which swaps in
						// the four-side panel.
						padding_cb.toggle();
						String p0 = view.option.get("android_paddingLeft");
						// Sides with no stored value show "0". append adds after the field's
						// current text, which starts empty here.
						pad_left.append(p0 == null ? "0" : p0);
						String p1 = view.option.get("android_paddingRight");
						pad_right.append(p1 == null ? "0" : p1);
						String p2 = view.option.get("android_paddingTop");
						pad_up.append(p2 == null ? "0" : p2);
						String p3 = view.option.get("android_paddingBottom");
						pad_down.append(p3 == null ? "0" : p3);
					}else{
						String pp = view.option.get("android_padding");
						pad_pad.append(pp == null ? "0" : pp);
					}
					
					new android.app.AlertDialog.Builder(ui.activity)
						.setTitle("内间距")
						.setView(padding_view)
						.setPositiveButton("确定",new PaddingSaveListener(padding_cb,pad_left,pad_right,pad_up,pad_down,pad_pad))
						.create().show();
					break;
				}
				case LAYOUT_MARGIN:
				{
					LayoutInflater inflater1 = LayoutInflater.from(ui.activity);
					// Margin reuses the padding layouts and works the same way, with the
					// android_layout_margin keys and com.gui_layout_marginKind as the mode flag.
					final View margin_view = inflater1.inflate(R.layout.padding,null);
					final CheckBox margin_cb = (CheckBox) margin_view.findViewById(R.id.cb);
					final ViewGroup content1 = (ViewGroup) margin_view.findViewById(R.id.content);
					final View margin_all = inflater1.inflate(R.layout.pad_all,null);
					final View margin = inflater1.inflate(R.layout.pad,null);
					content1.addView(margin);
					margin_cb.setOnCheckedChangeListener(new MarginCheckListener(content1,margin_all,margin));
					
					final EditText margin_left = (EditText) margin_all.findViewById(R.id.left);
					final EditText margin_right = (EditText) margin_all.findViewById(R.id.right);
					final EditText margin_up = (EditText) margin_all.findViewById(R.id.up);
					final EditText margin_down = (EditText) margin_all.findViewById(R.id.down);
					final EditText margin_margin = (EditText) margin.findViewById(R.id.pad);
					if(view.option.containsKey("com.gui_layout_marginKind") && view.option.get("com.gui_layout_marginKind").equals("true")){
						margin_cb.toggle();
						String p0 = view.option.get("android_layout_marginLeft");
						margin_left.append(p0 == null ? "0" : p0);
						String p1 = view.option.get("android_layout_marginRight");
						margin_right.append(p1 == null ? "0" : p1);
						String p2 = view.option.get("android_layout_marginTop");
						margin_up.append(p2 == null ? "0" : p2);
						String p3 = view.option.get("android_layout_marginBottom");
						margin_down.append(p3 == null ? "0" : p3);
					}else{
						String pp = view.option.get("android_layout_margin");
						margin_margin.append(pp == null ? "0" : pp);
					}
					
					new android.app.AlertDialog.Builder(ui.activity)
						.setTitle("外间距")
						.setView(margin_view)
						.setPositiveButton("确定",new MarginSaveListener(margin_cb,margin_left,margin_right,margin_up,margin_down,margin_margin))
						.create().show();
					break;
				}
				case GRAVITY:
					// One GravitySet is shared by the choice listener, which changes it as boxes
					// are ticked, and the save listener, which reads it on confirm. Cancelling
					// therefore leaves the option untouched.
					GravitySet gravity = new GravitySet();
					String gravity_s = view.option.get("android_gravity");
					if(gravity_s == null) gravity_s = "";
					// each gravity flag is stored as a single letter
					gravity.left = gravity_s.indexOf('L') > -1;
					gravity.right = gravity_s.indexOf('R') > -1;
					gravity.top = gravity_s.indexOf('T') > -1;
					gravity.bottom = gravity_s.indexOf('B') > -1;
					gravity.start = gravity_s.indexOf('S') > -1;
					gravity.end = gravity_s.indexOf('E') > -1;
					gravity.center = gravity_s.indexOf('C') > -1;
					gravity.center_h = gravity_s.indexOf('c') > -1;
					gravity.center_v = gravity_s.indexOf('e') > -1;
					gravity.fill = gravity_s.indexOf('F') > -1;
					gravity.fill_h = gravity_s.indexOf('l') > -1;
					gravity.fill_v = gravity_s.indexOf('i') > -1;
					new android.app.AlertDialog.Builder(ui.activity)
						.setMultiChoiceItems(new String[]{"Left","Right","Top","Bottom","Start","End","Center","Center Horizontal","Center Vertical","Fill","Fill Horizontal","Fill Vertical"},
						new boolean[]{gravity.left,gravity.right,gravity.top,gravity.bottom,gravity.start,gravity.end,gravity.center,gravity.center_h,gravity.center_v,gravity.fill,gravity.fill_h,gravity.fill_v},
						new GravityChoiceListener(gravity))
						.setTitle("重心")
						.setPositiveButton("确定",new GravitySaveListener(gravity))
						.create().show();
					break;
				case ADD_BEFORE:
					if(view.parent != null){
						// a scroll view may hold only one child
						if(view.parent.kind == NativeViewGroup.KIND_SCROLL_VIEW && view.parent.layout.size() >= 1){
							Toast.makeText(ui.activity,"此布局内部只能有一个控件",Toast.LENGTH_SHORT).show();
							return;
						}
						// AddNewUi shows a kind picker and calls onAdded(kind) on the listener.
						// The insertion happens there, not here.
						AddNewUi.addView(ui.activity,new AddBeforeListener());
					}
					break;
				case ADD_AFTER:
					// A root node has no parent, so siblings cannot be added; the choice falls
					// through to update() only.
					if(view.parent != null){
						if(view.parent.kind == NativeViewGroup.KIND_SCROLL_VIEW && view.parent.layout.size() >= 1){
							Toast.makeText(ui.activity,"此布局内部只能有一个控件",Toast.LENGTH_SHORT).show();
							return;
						}
						AddNewUi.addView(ui.activity,new AddAfterListener());
					}
					break;
				case ADD_INSIDE:
					// The limit here is on the tapped node itself. The cast works because
					// ADD_INSIDE appears only in the menus for group kinds.
					if(view.kind == NativeViewGroup.KIND_SCROLL_VIEW && ((NativeViewGroup)view).layout.size() >= 1){
						Toast.makeText(ui.activity,"此布局内部只能有一个控件",Toast.LENGTH_SHORT).show();
						return;
					}
					AddNewUi.addView(ui.activity,new AddChildListener());
					break;
				case DELETE:
					NativeViewGroup parent = view.parent;
					// The root is never removed, because it has no parent.
					if(parent != null)
						parent.removeView(view);
					break;
				case DELETE_ALL:
					((NativeViewGroup)view).removeAllViews();
					break;
				case INCLUDE:
					// With a parent, the node is swapped for a new group holding it in the same
					// slot. At the root, the new group becomes the activity's root instead.
					if(view.parent != null)
						AddNewUi.addLayout(ui.activity,new WrapInGroupListener());
					else
						AddNewUi.addLayout(ui.activity,new ReplaceContentListener());
					break;
			}
			// Runs after every code except the scroll-view refusals. For codes that only open a
			// dialog, it refreshes before the user has entered anything.
			update();
		}
		
		private class AddBeforeListener implements AddNewUi.OnNewLayoutAdded
		{
			@Override
			public void onAdded(int kind)
			{
				// linear layouts and scroll views are groups
				NativeView newView = (kind == NativeViewGroup.KIND_LINEAR_LAYOUT || kind == NativeViewGroup.KIND_SCROLL_VIEW) ? new NativeViewGroup(kind) : new NativeView(kind);
				// Inserting at the node's own index pushes it right. Example: the node at index 2
				// becomes index 3, and the new node takes index 2.
				view.parent.addView(newView,view.parent.indexOf(view));
				update();
			}
		}
		
		private class AddAfterListener implements AddNewUi.OnNewLayoutAdded
		{
			@Override
			public void onAdded(int kind)
			{
				NativeView newView = (kind == NativeViewGroup.KIND_LINEAR_LAYOUT || kind == NativeViewGroup.KIND_SCROLL_VIEW) ? new NativeViewGroup(kind) : new NativeView(kind);
				// One past the node's index. For the last child of 3 (index 2), the insert is at
				// index 3, the end of the list.
				view.parent.addView(newView,view.parent.indexOf(view) + 1);
				update();
			}
		}
		
		private class WrapInGroupListener implements AddNewUi.OnNewLayoutAdded
		{
			@Override
			public void onAdded(int kind)
			{
				// The index is read before removal so the wrapper can go back into the same slot.
				// After removal, the later siblings shift left, and reinserting at index restores
				// their positions.
				int index = view.parent.indexOf(view);
				NativeViewGroup parent = view.parent;
				parent.removeView(view);
				// A new group of the picked kind, built with the removed node passed in, takes the
				// node's old slot.
				parent.addView(new NativeViewGroup(kind,view),index);
				update();
			}
		}
		
		private class ReplaceContentListener implements AddNewUi.OnNewLayoutAdded
		{
			@Override
			public void onAdded(int kind)
			{
				// Replaces the whole tree root with a new group built around the old root.
				// update() then rebuilds from it.
				ui.activity.content = new NativeViewGroup(kind,view);
				update();
			}
		}
		
		private class AddChildListener implements AddNewUi.OnNewLayoutAdded
		{
			@Override
			public void onAdded(int kind)
			{
				NativeView newView = (kind == NativeViewGroup.KIND_LINEAR_LAYOUT || kind == NativeViewGroup.KIND_SCROLL_VIEW) ? new NativeViewGroup(kind) : new NativeView(kind);
				((NativeViewGroup)view).addView(newView);
				update();
			}
		}
		
		private class LayoutWidthListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch(which){
					case 0:
						view.option.put("android_layout_width","wrap_content");
						break;
					case 1:
						view.option.put("android_layout_width","marth_parent");
						break;
					case 2:
						view.option.put("android_layout_width","fill_parent");
						break;
					case 3:
						EditText size = new EditText(ui.activity);
						size.setInputType(InputType.TYPE_CLASS_NUMBER);
						// The field is prefilled with whatever width string is stored, or "0" when
						// none is stored.
						size.append(view.option.containsKey("android_layout_width") ? view.option.get("android_layout_width") : "0");
						new android.app.AlertDialog.Builder(ui.activity)
							.setTitle("宽")
							.setView(size)
							.setPositiveButton("确定",new LayoutWidthInputListener(size))
							.create().show();
						break;
				}
				// Runs straight away. For case 3 the typed value is saved later by
				// LayoutWidthInputListener, which calls update() again.
				update();
			}
			
			class LayoutWidthInputListener implements DialogInterface.OnClickListener
			{
				private final EditText input;

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// An empty field keeps the previous width instead of storing an empty string.
					if(!input.getText().toString().equals(""))
						view.option.put("android_layout_width",input.getText().toString());
					update();
				}

				LayoutWidthInputListener(EditText input) {
					this.input = input;
				}
			}
		}
		
		private class LayoutHeightListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch(which){
					case 0:
						view.option.put("android_layout_height","wrap_content");
						break;
					case 1:
						view.option.put("android_layout_height","marth_parent");
						break;
					case 2:
						view.option.put("android_layout_height","fill_parent");
						break;
					case 3:
						EditText size = new EditText(ui.activity);
						size.setInputType(InputType.TYPE_CLASS_NUMBER);
						size.append(view.option.containsKey("android_layout_height") ? view.option.get("android_layout_height") : "0");
						new android.app.AlertDialog.Builder(ui.activity)
							.setTitle("高")
							.setView(size)
							.setPositiveButton("确定",new LayoutHeightInputListener(size))
							.create().show();
						break;
				}
				update();
			}
			
			class LayoutHeightInputListener implements DialogInterface.OnClickListener
			{
				private final EditText input;
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// An empty field keeps the previous height.
					if(!input.getText().toString().equals(""))
						view.option.put("android_layout_height",input.getText().toString());
					update();
				}

				LayoutHeightInputListener(EditText input) {
					this.input = input;
				}

			}
		}
		
		private class PaddingCheckListener implements CompoundButton.OnCheckedChangeListener
		{
			private final ViewGroup content;
			private final View pad_all;
			private final View pad;
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isCheck)
			{
				// Clearing first ensures only one panel is in the slot, whichever way the box is
				// changed.
				content.removeAllViews();
				if(isCheck)
					content.addView(pad_all);
				else
					content.addView(pad);
			}

			PaddingCheckListener(ViewGroup content, View pad_all, View pad) {
				this.content = content;
				this.pad_all = pad_all;
				this.pad = pad;
			}
		}
		
		private class PaddingSaveListener implements DialogInterface.OnClickListener
		{
			private final CheckBox cb;
			private final EditText edit_left;
			private final EditText edit_right;
			private final EditText edit_up;
			private final EditText edit_down;
			private final EditText edit_pad;
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Stores the mode flag first, then only the keys for that mode. Keys from the
				// other mode are left as they were.
				view.option.put("com.gui_paddingKind",Boolean.toString(cb.isChecked()));
				if(!cb.isChecked()){
					String padding = edit_pad.getText().toString();
					// parseInt normalizes the entry. Example: "007" is stored as "7" and an empty
					// field as "0". A value outside the int range makes parseInt throw
					// NumberFormatException.
					view.option.put("android_padding",padding.equals("") ? "0" : Integer.toString(Integer.parseInt(padding)));
				}else{
					String p0 = edit_left.getText().toString();
					// Each side is handled on its own. An empty side stores "0" while the others
					// keep what was typed.
					view.option.put("android_paddingLeft",p0.equals("") ? "0" : Integer.toString(Integer.parseInt(p0)));
					String p1 = edit_right.getText().toString();
					view.option.put("android_paddingRight",p1.equals("") ? "0" : Integer.toString(Integer.parseInt(p1)));
					String p2 = edit_up.getText().toString();
					view.option.put("android_paddingTop",p2.equals("") ? "0" : Integer.toString(Integer.parseInt(p2)));
					String p3 = edit_down.getText().toString();
					view.option.put("android_paddingBottom",p3.equals("") ? "0" : Integer.toString(Integer.parseInt(p3)));
				}
				
				update();
			}
			
			PaddingSaveListener(CheckBox cb,EditText la,EditText ra,EditText ua,EditText da,EditText pa) {
				this.cb = cb;
				this.edit_left = la;
				this.edit_right = ra;
				this.edit_up = ua;
				this.edit_down = da;
				this.edit_pad = pa;
			}
		}
		
		private class MarginCheckListener implements CompoundButton.OnCheckedChangeListener
		{
			private final ViewGroup content;
			private final View pad_all;
			private final View pad;
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isCheck)
			{
				content.removeAllViews();
				if(isCheck)
					content.addView(pad_all);
				else
					content.addView(pad);
			}

			MarginCheckListener(ViewGroup content, View pad_all, View pad) {
				this.content = content;
				this.pad_all = pad_all;
				this.pad = pad;
			}
		}
		
		private class MarginSaveListener implements DialogInterface.OnClickListener
		{
			private final CheckBox cb;
			private final EditText edit_left;
			private final EditText edit_right;
			private final EditText edit_up;
			private final EditText edit_down;
			private final EditText edit_pad;
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Same scheme as PaddingSaveListener, using the margin flag and keys.
				view.option.put("com.gui_layout_marginKind",Boolean.toString(cb.isChecked()));
				if(!cb.isChecked()){
					String margin = edit_pad.getText().toString();
					// isEmpty behaves like the equals("") checks used on the other fields.
					view.option.put("android_layout_margin",margin.isEmpty() ? "0" : Integer.toString(Integer.parseInt(margin)));
				}else{
					String p0 = edit_left.getText().toString();
					view.option.put("android_layout_marginLeft",p0.equals("") ? "0" : Integer.toString(Integer.parseInt(p0)));
					String p1 = edit_right.getText().toString();
					view.option.put("android_layout_marginRight",p1.equals("") ? "0" : Integer.toString(Integer.parseInt(p1)));
					String p2 = edit_up.getText().toString();
					view.option.put("android_layout_marginTop",p2.equals("") ? "0" : Integer.toString(Integer.parseInt(p2)));
					String p3 = edit_down.getText().toString();
					view.option.put("android_layout_marginBottom",p3.equals("") ? "0" : Integer.toString(Integer.parseInt(p3)));
				}
				update();
			}
			
			MarginSaveListener(CheckBox cb,EditText la,EditText ra,EditText ua,EditText da,EditText pa) {
				this.cb = cb;
				this.edit_left = la;
				this.edit_right = ra;
				this.edit_up = ua;
				this.edit_down = da;
				this.edit_pad = pa;
			}
		}
		
		private class IdSaveListener implements DialogInterface.OnClickListener
		{
			private final EditText input;
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String id = input.getText().toString();
				if(id.equals("")) id = "0";
				// Example: an empty field stores "0" and "0012" stores "12". The change is written
				// to the option map only; the list and preview pick it up on the next update().
				view.option.put("android_id",Integer.toString(Integer.parseInt(id)));
			}

			IdSaveListener(EditText input) {
				this.input = input;
			}
		}
		
		private class TextSaveListener implements DialogInterface.OnClickListener
		{
			private final EditText input;
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				view.option.put("android_text",input.getText().toString());
				update();
			}

			TextSaveListener(EditText input) {
				this.input = input;
			}
		}
		
		private class TextSizeSaveListener implements DialogInterface.OnClickListener
		{
			private final EditText input;
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String size = input.getText().toString();
				// An empty field removes the key, so no text size is stored at all, rather than
				// storing "0".
				if(size.equals(""))
					view.option.remove("android_textSize");
				else
					view.option.put("android_textSize",Integer.toString(Integer.parseInt(size)));
				update();
			}

			TextSizeSaveListener(EditText input) {
				this.input = input;
			}
		}
		
		private class HintSaveListener implements DialogInterface.OnClickListener
		{
			private final EditText input;
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String hint = input.getText().toString();
				// Stored as typed; an empty string replaces any earlier hint.
				view.option.put("android_hint",hint);
				update();
			}

			HintSaveListener(EditText input) {
				this.input = input;
			}
		}
		
		private class OnClickSaveListener implements DialogInterface.OnClickListener
		{
			private final EditText input;
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String click = input.getText().toString();
				view.option.put("android_onClick",click);
				update();
			}

			OnClickSaveListener(EditText input) {
				this.input = input;
			}
		}
		
		private class GravityChoiceListener implements DialogInterface.OnMultiChoiceClickListener
		{
			private final GravitySet gravity;
			
			@Override
			public void onClick(DialogInterface dialog, int which, boolean is)
			{
				switch(which){
					case 0:
						gravity.left = is;
						break;
					case 1:
						gravity.right = is;
						break;
					case 2:
						gravity.top = is;
						break;
					case 3:
						gravity.bottom = is;
						break;
					case 4:
						gravity.start = is;
						break;
					case 5:
						gravity.end = is;
						break;
					case 6:
						gravity.center = is;
						break;
					case 7:
						gravity.center_h = is;
						break;
					case 8:
						gravity.center_v = is;
						break;
					case 9:
						gravity.fill = is;
						break;
					case 10:
						gravity.fill_h = is;
						break;
					case 11:
						gravity.fill_v = is;
						break;
				}
			}

			GravityChoiceListener(GravitySet gravity) {
				this.gravity = gravity;
			}
		}
		
		private class GravitySaveListener implements DialogInterface.OnClickListener
		{
			private final GravitySet gravity;
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Letters are appended in a fixed order, the same ones the GRAVITY case looks for.
				// Example: Left plus Center Vertical gives "Le", and no ticks gives "".
				String s = "";
				if(gravity.left) s += 'L';
				if(gravity.right) s += 'R';
				if(gravity.top) s += 'T';
				if(gravity.bottom) s += 'B';
				if(gravity.start) s += 'S';
				if(gravity.end) s += 'E';
				if(gravity.center) s += 'C';
				if(gravity.center_h) s += 'c';
				if(gravity.center_v) s += 'e';
				if(gravity.fill) s += 'F';
				if(gravity.fill_h) s += 'l';
				if(gravity.fill_v) s += 'i';
				view.option.put("android_gravity",s);
				update();
			}

			GravitySaveListener(GravitySet gravity) {
				this.gravity = gravity;
			}
		}
		
		/**
		 * Twelve flags, each matched to one letter in the stored android_gravity string.
		 */
		private class GravitySet
		{
			boolean left;
			boolean right;
			boolean top;
			boolean bottom;
			boolean start;
			boolean end;
			boolean center;
			boolean center_h;
			boolean center_v;
			boolean fill;
			boolean fill_h;
			boolean fill_v;
		}
		
		private class OrientationListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Example: picking the first item (which 0) stores "false", and the second stores
				// "true".
				view.option.put("android_orientation",Boolean.toString(which != 0));
				update();
			}
		}
		
		/**
		 * Rebuilds the adapter's flat list from the root: clears views and deeps, resets size,
		 * walks activity.content starting from 0, then refreshes the list and the activity's
		 * preview. Nodes removed from the tree drop out of the list here.
		 */
		private void update(){
			ui.adapter.views.clear();
			ui.adapter.deeps.clear();
			ui.adapter.size = 0;
			ui.adapter.init(ui.activity.content,0);
			ui.adapter.notifyDataSetChanged();
			ui.activity.updateContentView();
		}
		
		/**
		 * Action codes used only as switch labels matched against the actions arrays. The ones
		 * used in the switch must stay distinct, or the switch will not compile.
		 */
		static final int PARENT = 7937;
		static final int TEXT = 7939;
		static final int ID = 7938;
		static final int PADDING = 7944;
		static final int GRAVITY = 7940;
		static final int INPUT_TYPE = 7943;
		static final int ADD_BEFORE = 16131;
		static final int ADD_AFTER = 16132;
		static final int DELETE = 16133;
		static final int INCLUDE = 16134;
		static final int DELETE_ALL = 16135;
		static final int ADD_INSIDE = 16136;
		static final int ADD_BOTTOM = 16130;
		static final int ADD_TOP = 16129;
		static final int LAYOUT_WIDTH = 12033;
		static final int LAYOUT_HEIGHT = 12034;
		static final int LAYOUT_MARGIN = 12035;
		static final int TEXT_SIZE = 7945;
		static final int ON_CLICK = 7952;
		static final int HINT = 7942;
		static final int ORIENTATION = 7953;
	}
	
}
