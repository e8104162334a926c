/*
 * Expandable list adapter over two parallel lists: groups holds one map per group, and items
 * holds, at the same index, that group's list of child maps. Each map supplies a "title" and an
 * optional "icon" path, which getBitmap loads from the assets folder under math/. Group rows use
 * the exp1 layout. Each child row is built by a one-item ChildAdapter in the exp2 layout and falls
 * back to its group's icon when it has none of its own.
 */
package com.priledor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.learn.modpejs.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class ExpAd extends BaseExpandableListAdapter{
	private List<Map<String,String>> groups;
	/**
	 * Needs one entry per group; getChildrenCount and getChild index it by group position and
	 * throw for a missing index.
	 */
	private List<List<Map<String,String>>> items;
	private Context ctx;
	public ExpAd(Context ctx,List<Map<String,String>> groups,List<List<Map<String,String>>> items){
		this.ctx=ctx;
		this.groups=groups;
		this.items=items;
	}
          @Override
	public int getGroupCount(){
		return groups.size();
	}
	@Override
	public int getChildrenCount(int groupPosition){
		return items.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition){
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition){
		return items.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition){
		return groupPosition;
	}

	@Override
	public long getChildId(int p1, int childPosition){
		// Child ids repeat across groups (the first child of every group is 0); hasStableIds
		// returns false, so the list does not treat them as stable.
		return childPosition;
	}

	@Override
	public boolean hasStableIds(){
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean p2, View p3, ViewGroup p4){
		Map<String,String> data=groups.get(groupPosition);
		String title=data.get("title");
		BitmapDrawable dr=getBitmap(data.get("icon"));
		LinearLayout v=(LinearLayout)((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exp1,null);
		TextView t=(TextView) v.findViewById(R.id.exp1title);
		// A group map without a "title" key shows the fallback label meaning "uncategorized
		// algorithm".
		t.setText(title==null?"未分类算法":title);
		// With no icon, or one that fails to load, the image view keeps whatever exp1 defines.
		if(dr!=null){
			ImageView img=(ImageView)v.findViewById(R.id.exp1icon);
			img.setImageDrawable(dr);
		}
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean p3, View convertView, ViewGroup parent){
		// Each child is rendered through a one-item adapter. The position passed is ignored
		// because the adapter is bound to (groupPosition, childPosition).
		return new ChildAdapter(groupPosition,childPosition).getView(0,convertView,parent);
	}

	@Override
	public boolean isChildSelectable(int p1, int p2){
		return true;
	}

	/**
	   *@param path 填写相对路径(相对于math文件夹)
	   *@return 图像对象
	   *路径为null或读取失败时返回null
	   */
	private BitmapDrawable getBitmap(String path){
		BitmapDrawable bd=null;
		AssetManager am = null;
		InputStream is = null;
		if(path==null)return null;
		try{
			am = ctx.getAssets();
			is = am.open("math/"+path);
			bd = new BitmapDrawable(is);
		}catch(IOException e){
			e.printStackTrace();
		}
		return bd;
	}

	/**
	 * Bound to one (parent, index) pair at construction, so getItem and getView return that same
	 * child whatever position they are given.
	 */
	private final class ChildAdapter extends BaseAdapter{
		private final int parent;
		private final int index;
		public ChildAdapter(int parent,int index){
			this.parent=parent;
			this.index=index;
		}
           @Override
		public int getCount(){
			return 1;
		}
		@Override
		public Object getItem(int p1){
			return items.get(parent).get(index);
		}

		@Override
		public long getItemId(int position){
			return position;
		}

		@Override
		public View getView(int p1, View p2, ViewGroup p3){
			Map<String,String> data=items.get(parent).get(index);
			String title=data.get("title");
			BitmapDrawable dr=getBitmap(data.get("icon"));
			RelativeLayout v=(RelativeLayout)((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exp2,null);
			TextView t=(TextView)v.findViewById(R.id.exp2title);
			// Only an empty title is replaced by the "untitled" label; a missing key passes null
			// to setText unchanged.
			t.setText("".equals(title) ?"无标题":title);
			ImageView img=(ImageView)v.findViewById(R.id.exp2icon);
			if(dr!=null){
				img.setImageDrawable(dr);
			}else{
				//没有子项图像时用组项
				dr=getBitmap(groups.get(parent).get("icon"));
				if(dr!=null){
					img.setImageDrawable(dr);
				}
			}
			return v;
		}
	}
	public interface OnItemClickListener{
		void onItemClick(int groupPosition,int childPosition);
	}
}
