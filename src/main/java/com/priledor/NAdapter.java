/*
 * List adapter whose rows are string maps tagged by a kind key. Check rows hold a title, a message
 * and a "true"/"false" check string, native rows a title and message, and view rows only a title.
 * The add methods append rows, toggle flips a check row, and getView picks a layout per kind. It
 * always fills the title, and fills msg and check only where that layout has those views. Callers
 * call notifyDataSetChanged after changes.
 */
package com.priledor;

import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NAdapter extends BaseAdapter {
    /**
     * With the two-argument constructor this is the caller's own list object, so changes made
     * outside appear on the next refresh.
     */
    public List<Map<String,String>> data;
    private android.content.Context ctx;
    
    public NAdapter(android.content.Context ctx) {
        super();
        this.ctx = ctx;
        this.data = new ArrayList<Map<String,String>>();
    }
    public NAdapter(android.content.Context ctx, List<Map<String, String>> data) {
        this(ctx);
        // Replaces the empty list that the one-argument constructor made.
        this.data = data;
    }
    
    public void addCheckList(String title, String msg, boolean checked) {
        Map<String,String> listData = new HashMap<String,String>();
        listData.put("kind", "check");
        listData.put("title", title);
        listData.put("msg", msg);
        // checked + "" gives "true" or "false", the form that toggle and getView compare against.
        listData.put("check", checked + "");
        this.data.add(listData);
    }
    public void addNativeList(String title, String msg) {
        final Map<String, String> listData = new HashMap<String, String>();
        listData.put("kind", "native");
        listData.put("title", title);
        listData.put("msg", msg);
        this.data.add(listData);
    }
    public void addViewList(String text) {
        Map<String,String> listData = new HashMap<String,String>();
        listData.put("kind", "view");
        listData.put("title", text);
        this.data.add(listData);
    }
    /**
     * pos must be a check row. "true" becomes "false" and any other value becomes "true", so
     * "false" turns into "true" and the method returns true.
     */
    public boolean toggle(int pos) {
        Map<String,String> listData = this.data.get(pos);
        listData.put("check", (!listData.get("check").equals("true")) + "");
        return listData.get("check").equals("true");
    }

    @Override
    public int getCount() {
        return this.data.size();
    }
    @Override
    public Object getItem(int pos) {
        // Returns the position itself, not the row map.
        return pos;
    }
    @Override
    public long getItemId(int pos) {
        return pos;
    }
    @Override
    public android.view.View getView(int pos, android.view.View view,
                                     android.view.ViewGroup parent) {
        // The passed-in view is not reused; every call inflates a fresh row.
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(this.ctx);
        Map<String, String> listData = this.data.get(pos);
        String kind = listData.get("kind");
        if (kind.equals("view")) {
            view = inflater.inflate(com.learn.modpejs.R.layout.view, null);
        } else
        if (kind.equals("native")) {
            view = inflater.inflate(com.learn.modpejs.R.layout.native_, null);
        } else
        if (kind.equals("check")) {
            view = inflater.inflate(com.learn.modpejs.R.layout.check, null);
        } else {
            // Any kind other than the three known ones fails here.
            throw new IllegalAccessError();
        }

        ((TextView) view.findViewById(com.learn.modpejs.R.id.title)).setText(listData.get("title"));
        
        TextView msgView = view.findViewById(com.learn.modpejs.R.id.msg);
        // Layouts without a msg or check view return null here, and that step is skipped.
        if (msgView != null) msgView.setText(listData.get("msg"));
        
        CheckBox checkView = view.findViewById(com.learn.modpejs.R.id.check);
        if (checkView != null) checkView.setChecked(listData.get("check").equals("true"));
        
        return view;
    }
}
