package com.alnotec.android.pojo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter of the home screens' grids: tile i shows label web[i] under image imageId[i].
 */
public class CustomGrid extends BaseAdapter {

	private final Context context;
	private final String[] web;
	private final int[] imageId;

	public CustomGrid(Context context, String[] web, int[] imageId) {
		this.context = context;
		this.web = web;
		this.imageId = imageId;
	}

	@Override
	public int getCount() {
		return web.length;
	}

	@Override
	public Object getItem(int position) {
		return web[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tile = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tile.setGravity(Gravity.CENTER);
		// two lines for every label: the expanded grid measures each row at the first tile's height
		tile.setLines(2);
		tile.setText(web[position]);
		tile.setCompoundDrawablesWithIntrinsicBounds(0, imageId[position], 0, 0);
		return tile;
	}
}
