/*
 * Shows discount records in a list view, each row built from eight parallel string lists at the
 * same index. getCount follows the discount list. getView reuses a recycled row when one is given
 * and otherwise inflates the discount row layout, caching its eight text views in a Holder stored
 * as the view's tag, before filling every view with HTML-parsed text.
 */
package com.alnotec.android.pojo;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torreza.android.R;

import java.util.ArrayList;

public class MyDiscountBindingDataAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	ArrayList<String> acntmainDates,acntDiscount,acntServiceId,acntServiceName,acntvalue,acntsubDate,acntTransactionAmount, acntTransactionDiscount;
	
	/**
	 * Arguments map to fields by position: discount, service ID, service name, main dates, value,
	 * sub date, transaction amount, transaction discount. The lists are held by reference, so
	 * later changes the caller makes are read on the next getView.
	 */
	public MyDiscountBindingDataAdapter(Activity act,  ArrayList<String> arrD, ArrayList<String> arrSN, ArrayList<String> arrTT, ArrayList<String> arrMD, ArrayList<String> arrTSM,ArrayList<String> arrDateM, ArrayList<String> arrValueM, ArrayList<String> arrNodM) 
	{
		
		this.acntDiscount = arrD;
		this.acntServiceId = arrSN;
		this.acntServiceName = arrTT;
		this.acntmainDates = arrMD;
		this.acntvalue = arrTSM;
		this.acntsubDate=arrDateM;
		this.acntTransactionAmount=arrValueM;
		this.acntTransactionDiscount=arrNodM;
		
		
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	private class Holder
	{
		TextView tvDiscount,tvServiceId,tvServiceName ,tvmainDates,tvvalue,tvsubDate,tvTransactionAmount,tvTransactionDiscount;
	}
	
	@Override
	public int getCount() 
	{
		// Rows are counted from the discount list alone; the other seven lists need at least as
		// many entries, or getView throws IndexOutOfBoundsException at a higher position.
		return acntDiscount.size();
	}

	@Override
	public Object getItem(int arg0) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Holder holder;
		
		// The view lookups run only for a newly inflated row. A recycled row gets its Holder back
		// from the tag, which works because every row this adapter creates stores one.
		if (convertView == null)
		{
			holder = new Holder();
			convertView = inflater.inflate(R.layout.mydiscount_listview_row, null);

			holder.tvDiscount = (TextView) convertView.findViewById(R.id.tvDiscount);
			holder.tvServiceId = (TextView) convertView.findViewById(R.id.tvServiceId);
			holder.tvServiceName = (TextView) convertView.findViewById(R.id.tvServiceName);
			holder.tvmainDates = (TextView) convertView.findViewById(R.id.tvmainDates);
			holder.tvvalue = (TextView) convertView.findViewById(R.id.tvvalue);
			holder.tvsubDate = (TextView) convertView.findViewById(R.id.tvsubDate);
			holder.tvTransactionAmount = (TextView) convertView.findViewById(R.id.tvTransactionAmount);
			holder.tvTransactionDiscount = (TextView) convertView.findViewById(R.id.tvTransactionDiscount);

			
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (Holder) convertView.getTag();
		}

		holder.tvDiscount.setText(Html.fromHtml(acntDiscount.get(position)));
		holder.tvServiceId.setText(Html.fromHtml(acntServiceId.get(position)));
		holder.tvServiceName.setText(Html.fromHtml(acntServiceName.get(position)));
		holder.tvmainDates.setText(Html.fromHtml(acntmainDates.get(position)));
		holder.tvvalue.setText(Html.fromHtml(acntvalue.get(position)));
		holder.tvsubDate.setText(Html.fromHtml(acntsubDate.get(position)));
		holder.tvTransactionAmount.setText(Html.fromHtml(acntTransactionAmount.get(position)));
		holder.tvTransactionDiscount.setText(Html.fromHtml(acntTransactionDiscount.get(position)));
		
		return convertView;
		
	}
}
