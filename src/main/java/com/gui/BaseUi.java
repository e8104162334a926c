/*
 * Turns a tree of NativeView and NativeViewGroup descriptions into either live Android widgets
 * (makeView) or JavaScript source that builds the same tree at run time (makeJs). Both paths
 * recurse depth first. A node's kind picks the widget class, its string option map supplies text,
 * size, gravity, hint, padding, id and margins, and its parent's kind picks the layout params
 * class. The script path names each widget "$n" from the shared index counter, so a group must
 * predict each child's name before generating that child. An unsupported kind raises
 * IllegalContentException, and a non-numeric value in a numeric option raises
 * NumberFormatException.
 */
package com.gui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;

/**
 * 创建基础控件
 */
public class BaseUi {
	/**
	 * Context used to construct every live widget that makeView makes.
	 */
	private Context ctx;
	/**
	 * Node counter for the script path: makeJs resets it to 0, and makeNativeView adds 1 per node
	 * before naming it, so during a node's generation it holds that node's number.
	 */
	private long index;

	public BaseUi(Context ctx){
		this.ctx = ctx;
	}

	/**
	 * 创建View
	 */
	public View makeView(NativeView nView){
		// Groups are handed wholly to makeViewGroup, which sets their own padding, id, params and
		// children; leaves are built here. Numeric options go through Integer.parseInt, so a value
		// like "12.5" throws NumberFormatException, and an unsupported kind throws
		// IllegalContentException.
		final View view;
		if(nView instanceof NativeViewGroup){
			view = makeViewGroup((NativeViewGroup)nView);
		}else{
			final Map<String,String> option = nView.option;
			switch(nView.kind){
				case NativeView.KIND_VIEW:
					view = new View(ctx);
					break;
				case NativeView.KIND_TEXT_VIEW:
					view = new TextView(ctx);
					if(option.get("android_text")!=null){
						((TextView)view).setText(option.get("android_text"));
					}
					// The int goes to TextView.setTextSize(float), which reads it as scaled
					// pixels.
					if(option.get("android_textSize")!=null){
						((TextView)view).setTextSize(Integer.parseInt(option.get("android_textSize")));
					}
					// The gravity option is a letter string such as "Tc", which NativeGravity
					// turns into Gravity flags.
					if(option.get("android_gravity")!=null){
						((TextView)view).setGravity(NativeGravity.getGravity(option.get("android_gravity")));
					}
					break;
				case NativeView.KIND_BUTTON:
					view = new Button(ctx);
					if(option.get("android_text")!=null){
						((Button)view).setText(option.get("android_text"));
					}
					if(option.get("android_textSize")!=null){
						((Button)view).setTextSize(Integer.parseInt(option.get("android_textSize")));
					}
					if(option.get("android_gravity")!=null){
						((Button)view).setGravity(NativeGravity.getGravity(option.get("android_gravity")));
					}
					break;
				case NativeView.KIND_EDIT_TEXT:
					view = new EditText(ctx);
					if(option.get("android_text")!=null){
						((TextView)view).setText(option.get("android_text"));
					}
					if(option.get("android_textSize")!=null){
						((TextView)view).setTextSize(Integer.parseInt(option.get("android_textSize")));
					}
					if(option.get("android_gravity")!=null){
						((TextView)view).setGravity(NativeGravity.getGravity(option.get("android_gravity")));
					}
					if(option.get("android_hint")!=null){
						((EditText)view).setHint(option.get("android_hint"));
					}
					break;
				default:
					throw new IllegalContentException("Unknown kind of View:"+nView.kind);
			}
			// Padding and id go on first, then layout params, which are set only when the node has
			// a parent.
			applyPaddingAndId(nView,view);
			makeViewGroupParams(nView,view);
		}
		return view;
	}

	/**
	 * Builds the container and applies its own padding, id and params, then recurses through
	 * makeView for each child in list order, so the children appear in that order. Each child's
	 * params class comes from the child's own parent field, not from this call, so that field must
	 * point at this group.
	 */
	private ViewGroup makeViewGroup(NativeViewGroup nView){
		final ViewGroup view;
		final Map<String,String> option = nView.option;
		switch(nView.kind){
			case NativeViewGroup.KIND_LINEAR_LAYOUT:
				view = new LinearLayout(ctx);
				// Orientation "true" means vertical and any other present value means horizontal;
				// with no value, LinearLayout keeps its default horizontal orientation.
				if(option.get("android_orientation")!=null){
					((LinearLayout)view).setOrientation(option.get("android_orientation").equals("true")?LinearLayout.VERTICAL:LinearLayout.HORIZONTAL);
				}
				if(option.get("android_gravity")!=null){
					((LinearLayout)view).setGravity(NativeGravity.getGravity(option.get("android_gravity")));
				}
				break;
			case NativeViewGroup.KIND_SCROLL_VIEW:
				view = new ScrollView(ctx);
				break;
			default:
				throw new IllegalContentException("Unknown kind of ViewGroup:"+nView.kind);
		}
		applyPaddingAndId(nView,view);
		makeViewGroupParams(nView,view);
		for(NativeView nv:nView.layout){
			view.addView(makeView(nv));
		}
		return view;
	}


	/**
	 * A com.gui_paddingKind of "true" selects four separate paddings, any other present value
	 * selects one uniform android_padding, and no value leaves the widget's default. The chosen
	 * keys must exist, since Integer.parseInt(null) throws NumberFormatException.
	 */
	private void applyPaddingAndId(NativeView nView,View view){
		if("true".equals(nView.option.get("com.gui_paddingKind"))){
			int l = Integer.parseInt(nView.option.get("android_paddingLeft"));
			int r = Integer.parseInt(nView.option.get("android_paddingRight"));
			int t = Integer.parseInt(nView.option.get("android_paddingTop"));
			int b = Integer.parseInt(nView.option.get("android_paddingBottom"));
			// setPadding takes left, top, right, bottom, so top and right swap places relative to
			// the order they are read in.
			view.setPadding(l,t,r,b);
		}else if(nView.option.get("com.gui_paddingKind")!=null){
			int m = Integer.parseInt(nView.option.get("android_padding"));
			view.setPadding(m,m,m,m);
		}
		if(nView.option.get("android_id")!=null){
			view.setId(Integer.parseInt(nView.option.get("android_id")));
		}
	}

	/**
	 * A root node (parent null) gets no params. Children of a LinearLayout get
	 * LinearLayout.LayoutParams, and children of a ScrollView get FrameLayout.LayoutParams, since
	 * ScrollView extends FrameLayout. Margins follow the same true/other/absent rule as padding,
	 * using the android_layout_margin keys.
	 */
	private void makeViewGroupParams(NativeView nView,View bView){
		if(nView.parent!=null){
			ViewGroup.MarginLayoutParams vgp;
			switch(nView.parent.kind){
				case NativeViewGroup.KIND_LINEAR_LAYOUT:
					vgp = new LinearLayout.LayoutParams(nView.getWidth(),nView.getHeight());
					break;
				case NativeViewGroup.KIND_SCROLL_VIEW:
					vgp = new FrameLayout.LayoutParams(nView.getWidth(),nView.getHeight());
					break;
				default:
					throw new IllegalContentException("illegal kind of ViewGroup:"+nView.kind);
			}
			if("true".equals(nView.option.get("com.gui_layout_marginKind"))){
				int l = Integer.parseInt(nView.option.get("android_layout_marginLeft"));
				int r = Integer.parseInt(nView.option.get("android_layout_marginRight"));
				int t = Integer.parseInt(nView.option.get("android_layout_marginTop"));
				int b = Integer.parseInt(nView.option.get("android_layout_marginBottom"));
				vgp.setMargins(l,t,r,b);
			}else if(nView.option.get("com.gui_layout_marginKind")!=null){
				int m = Integer.parseInt(nView.option.get("android_layout_margin"));
				vgp.setMargins(m,m,m,m);
			}
			bView.setLayoutParams(vgp);
		}
	}

	//以下为创建JS部分
	public String makeJs(NativeView nView,NativeWindow nWindow){
		// Resetting index makes the root variable "$1" on every call. The view statements run
		// before nWindow.toJs() inside one Runnable posted to the UI thread, and any script error
		// is caught and printed rather than thrown.
		index = 0;
		return "var ctx=com.mojang.minecraftpe.MainActivity.currentMainActivity.get();\nctx.runOnUiThread(new java.lang.Runnable({run:function(){try{\n"+makeNativeView(nView)+nWindow.toJs()+"\n}catch(e){print(e)}}}));";
	}

	private StringBuffer makeNativeView(NativeView nView){
		final StringBuffer str;
		// Counting here, before the group branch, lets makeNativeViewGroup use index unchanged as
		// its own number.
		index+=1;
		if(nView instanceof NativeViewGroup){
			str = makeNativeViewGroup((NativeViewGroup)nView);
		}else{
			str = new StringBuffer();
			// The name is fixed here; a leaf has no children, so index cannot move before the name
			// is used.
			final String name = "$"+index;
			final Map<String,String> option = nView.option;
			switch(nView.kind){
				case NativeView.KIND_VIEW:
					str.append("var ").append(name).append("=").append("new android.view.View(ctx);");
					break;
				case NativeView.KIND_TEXT_VIEW:
					str.append("var ").append(name).append("=").append("new android.widget.TextView(ctx);");
					if(option.get("android_text")!=null){
						str.append("\n").append(UiString.setting.text(name,option.get("android_text")));
					}
					if(option.get("android_textSize")!=null){
						str.append("\n").append(UiString.setting.textsize(name,Integer.parseInt(option.get("android_textSize"))));
					}
					if(option.get("android_gravity")!=null){
						str.append("\n").append(UiString.setting.gravity(name,NativeGravity.getGravity(option.get("android_gravity"))));
					}
					break;
				case NativeView.KIND_BUTTON:
					str.append("var ").append(name).append("=").append("new android.widget.Button(ctx);");
					if(option.get("android_text")!=null){
						str.append("\n").append(UiString.setting.text(name,option.get("android_text")));
					}
					if(option.get("android_textSize")!=null){
						str.append("\n").append(UiString.setting.textsize(name,Integer.parseInt(option.get("android_textSize"))));
					}
					if(option.get("android_gravity")!=null){
						str.append("\n").append(UiString.setting.gravity(name,NativeGravity.getGravity(option.get("android_gravity"))));
					}
					// A click handler is emitted only in the script and only for buttons; makeView
					// attaches none.
					if(option.get("android_onClick")!=null){
						str.append("\n").append(UiString.setting.onClick(name,option.get("android_onClick")));
					}
					break;
				case NativeView.KIND_EDIT_TEXT:
					str.append("var ").append(name).append("=").append("new android.widget.EditText(ctx);");
					if(option.get("android_text")!=null){
						str.append("\n").append(UiString.setting.text(name,option.get("android_text")));
					}
					if(option.get("android_textSize")!=null){
						str.append("\n").append(UiString.setting.textsize(name,Integer.parseInt(option.get("android_textSize"))));
					}
					if(option.get("android_hint")!=null){
						str.append("\n").append(UiString.setting.hint(name,option.get("android_hint")));
					}
					if(option.get("android_gravity")!=null){
						str.append("\n").append(UiString.setting.gravity(name,NativeGravity.getGravity(option.get("android_gravity"))));
					}
					break;
				default:
					throw new IllegalContentException("Unknown kind of View:"+nView.kind);
			}
			str.append(makeNativeViewJs(nView,name));
			str.append(makeNativeViewGroupParamsJs(nView,name));
		}
		return str;
	}

	/**
	 * Reads index without adding to it, because makeNativeView already counted this node.
	 */
	private StringBuffer makeNativeViewGroup(NativeViewGroup nView){
		final StringBuffer str = new StringBuffer();
		final String name = "$"+index;
		final Map<String,String> option = nView.option;
		switch(nView.kind){
			case NativeViewGroup.KIND_LINEAR_LAYOUT:
				str.append("var ").append(name).append("=").append("new android.widget.LinearLayout(ctx);");
				if(option.get("android_orientation")!=null){
					str.append("\n").append(UiString.setting.orientation(name,option.get("android_orientation").equals("true")?LinearLayout.VERTICAL:LinearLayout.HORIZONTAL));
				}
				if(option.get("android_gravity")!=null){
					str.append("\n").append(UiString.setting.gravity(name,NativeGravity.getGravity(option.get("android_gravity"))));
				}
				break;
			case NativeViewGroup.KIND_SCROLL_VIEW:
				str.append("var ").append(name).append("=").append("new android.widget.ScrollView(ctx);");
				break;
			default:
				throw new IllegalContentException("Unknown kind of ViewGroup:"+nView.kind);
		}
		str.append(makeNativeViewJs(nView,name));
		str.append(makeNativeViewGroupParamsJs(nView,name));
		for(NativeView nv:nView.layout){
			// The child's name is predicted as index+1 before makeNativeView(nv) is evaluated,
			// which matches the increment the child makes first. Example: a root $1 holds a group
			// A with two leaves, then a leaf B. A becomes $2, its leaves become $3 and $4, and B
			// is predicted as $5, which it then takes.
			str.append("\n").append(UiString.group.addView(name,"$"+(index+1),makeNativeView(nv)));
		}
		return str;
	}

	/**
	 * Emits the same padding and id rules as applyPaddingAndId. UiString.setting.padding is handed
	 * the values in top, bottom, left, right order, unlike setPadding's left, top, right, bottom.
	 */
	private StringBuffer makeNativeViewJs(NativeView nView,String name){
		final StringBuffer str = new StringBuffer();
		if("true".equals(nView.option.get("com.gui_paddingKind"))){
			int l = Integer.parseInt(nView.option.get("android_paddingLeft"));
			int r = Integer.parseInt(nView.option.get("android_paddingRight"));
			int t = Integer.parseInt(nView.option.get("android_paddingTop"));
			int b = Integer.parseInt(nView.option.get("android_paddingBottom"));
			str.append("\n").append(UiString.setting.padding(name,t,b,l,r));
		}else if(nView.option.get("com.gui_paddingKind")!=null){
			int m = Integer.parseInt(nView.option.get("android_padding"));
			str.append("\n").append(UiString.setting.padding(name,m,m,m,m));
		}
		if(nView.option.get("android_id")!=null){
			// The id is parsed now and inlined as a number, so a non-numeric id fails during
			// generation, not in the script.
			str.append("\n").append(name).append(".setId(").append(Integer.parseInt(nView.option.get("android_id"))).append(");");
		}
		return str;
	}

	/**
	 * For a child, declares a params variable named after the view (for example "$2_params") of
	 * the class its parent's kind calls for, sets margins on it and attaches it to the view; a
	 * root emits nothing.
	 */
	private StringBuffer makeNativeViewGroupParamsJs(NativeView nView,String name){
		final StringBuffer str = new StringBuffer();
		if(nView.parent!=null){
			str.append("\n");
			final String pname = name+"_params";
			switch(nView.parent.kind){
				case NativeViewGroup.KIND_LINEAR_LAYOUT:
					str.append(UiString.init.LinearLayout_Params(pname,nView.getWidth(),nView.getHeight()));
					break;
				case NativeViewGroup.KIND_SCROLL_VIEW:
					str.append(UiString.init.FrameLayout_Params(pname,nView.getWidth(),nView.getHeight()));
					break;
				default:
					throw new IllegalContentException("illegal kind of ViewGroup:"+nView.kind);
			}
			if("true".equals(nView.option.get("com.gui_layout_marginKind"))){
				int l = Integer.parseInt(nView.option.get("android_layout_marginLeft"));
				int r = Integer.parseInt(nView.option.get("android_layout_marginRight"));
				int t = Integer.parseInt(nView.option.get("android_layout_marginTop"));
				int b = Integer.parseInt(nView.option.get("android_layout_marginBottom"));
				str.append("\n").append(UiString.params.margin(pname,t,b,l,r));
			}else if(nView.option.get("com.gui_layout_marginKind")!=null){
				int m = Integer.parseInt(nView.option.get("android_layout_margin"));
				// A uniform margin uses the single-value margin helper.
				str.append("\n").append(UiString.params.margin(pname,m));
			}
			str.append("\n").append(UiString.setting.params(name,pname));
		}
		return str;
	}
}
