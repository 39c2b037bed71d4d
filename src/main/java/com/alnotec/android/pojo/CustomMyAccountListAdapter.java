/*
 * Shows a fixed menu in which each row pairs the label and the icon at the same index of two
 * arrays. getView inflates a fresh row on every call and ignores the recycled view it is passed.
 */
package com.alnotec.android.pojo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torreza.android.R;

public class CustomMyAccountListAdapter extends ArrayAdapter<String>{

	private final Activity context;

	private final Integer[] imageId;
	private final String[] web;
	public CustomMyAccountListAdapter(Activity context, String[] web, Integer[] imageId) {
		// The labels go to the superclass, so the row count is web.length, and imageId must have
		// at least that many entries.
		super(context, R.layout.custom_myaccount_listview_row, web);
		this.context = context;
		this.web = web;
		this.imageId = imageId;

	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();
		// Because no parent is given, the row's root view is returned unattached.
		View rowView = inflater.inflate(R.layout.custom_myaccount_listview_row, null, true);
		TextView tvmyaccountlist = (TextView) rowView.findViewById(R.id.tvmyaccountlist);
		ImageView ivmyaccountlist = (ImageView) rowView.findViewById(R.id.ivmyaccountlist);

		tvmyaccountlist.setText(web[position]);
		ivmyaccountlist.setImageResource(imageId[position]);
		return rowView;
	};

}
