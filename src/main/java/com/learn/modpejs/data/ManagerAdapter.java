/*
 * Adapts a list of Algorithm records to rows that each show the title, the short introduction and
 * the writer. The list is handed in later through setAlgorithms and is read on every call.
 */
package com.learn.modpejs.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.learn.modpejs.R;
import com.web.Algorithm;

import java.util.List;

//算法列表的适配器
public class ManagerAdapter extends BaseAdapter {
	private Context ctx;
	public List<Algorithm> algos;

	public ManagerAdapter(Context ctx) {
		super();
		this.ctx = ctx;
	}

	public void setAlgorithms(List<Algorithm> algos) {
		this.algos = algos;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached to a list before
		// setAlgorithms runs.
		return algos == null ? 0 : algos.size();
	}

	@Override
	public Object getItem(int position) {
		return algos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so no rows are reused.
		View v = LayoutInflater.from(ctx).inflate(R.layout.alogrithm, null);
		Algorithm a = algos.get(position);
		((TextView) v.findViewById(R.id.title)).setText(a.title);
		((TextView) v.findViewById(R.id.introduce)).setText(a.introduce_small);
		((TextView) v.findViewById(R.id.name)).setText(a.writer);
		return v;
	}

}
