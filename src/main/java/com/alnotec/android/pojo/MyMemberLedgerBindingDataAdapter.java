/*
 * Lists ledger entries, one row per index of three parallel lists of dates, amounts and
 * particulars, and tints each row by the debit or credit prefix of its amount. getView inflates a
 * row once and caches its text views and their original text colors in a Holder set as the tag. It
 * then sets the HTML-parsed text and picks one color for all three views.
 */
package com.alnotec.android.pojo;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torreza.android.R;

import java.util.ArrayList;

public class MyMemberLedgerBindingDataAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	ArrayList<String> ledgertransdate,ledgertotalamnt,ledgerperticulars;
	
	/**
	 * The three lists are stored by reference and read at the same index. The date list sets the
	 * row count, so the amount and particulars lists must be at least as long.
	 */
	public MyMemberLedgerBindingDataAdapter(Activity act, ArrayList<String> arrDate,
			ArrayList<String> arrTotalAmount, ArrayList<String> arrParticulars) {
		
		this.ledgertransdate = arrDate;
		this.ledgertotalamnt = arrTotalAmount;
		this.ledgerperticulars = arrParticulars;
		
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	private class Holder
	{
		TextView tvledgertransdate, tvledgertotalamount, tvledgerperticulars;
		/**
		 * Colors are read from the freshly inflated layout before any tint is applied, so a
		 * recycled row that was tinted can be returned to its layout colors.
		 */
		ColorStateList defaultdatecolor, defaultamountcolor, defaultperticularscolor;
	}
	
	@Override
	public int getCount() 
	{
		return ledgertransdate.size();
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
		
		if (convertView == null)
		{
			holder = new Holder();
			convertView = inflater.inflate(R.layout.mymemberleger_new_listview, null);
			holder.tvledgertransdate = (TextView) convertView.findViewById(R.id.tvledgerdate);
			holder.tvledgertotalamount = (TextView) convertView.findViewById(R.id.tvledgertotalamount);
			holder.tvledgerperticulars = (TextView) convertView.findViewById(R.id.tvledgerperticulars);
			// Colors are captured here and not on reuse, because on a recycled view getTextColors
			// would return the tint left by a previous row.
			holder.defaultdatecolor = holder.tvledgertransdate.getTextColors();
			holder.defaultamountcolor = holder.tvledgertotalamount.getTextColors();
			holder.defaultperticularscolor = holder.tvledgerperticulars.getTextColors();
			
			
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (Holder) convertView.getTag();
		}
		
		// All three texts are reset on each call so that no recycled row keeps stale values.
		holder.tvledgertransdate.setText(Html.fromHtml(ledgertransdate.get(position)));
		holder.tvledgertotalamount.setText(Html.fromHtml(ledgertotalamnt.get(position)));
		holder.tvledgerperticulars.setText(Html.fromHtml(ledgerperticulars.get(position)));
		
		// The color depends on the raw amount string before HTML parsing. A case-sensitive "Dr"
		// prefix turns the row red and "Cr" turns it green. A leading tag or space matches
		// neither. Then the layout's default colors are restored.
		if(ledgertotalamnt.get(position).startsWith("Dr"))
		{
			// All three views get the same color, so the whole row reads as one debit or credit
			// entry.
			holder.tvledgertransdate.setTextColor(Color.parseColor("#DD4B39"));
			holder.tvledgertotalamount.setTextColor(Color.parseColor("#DD4B39"));
			holder.tvledgerperticulars.setTextColor(Color.parseColor("#DD4B39"));
		}
		else
			if(ledgertotalamnt.get(position).startsWith("Cr"))
			{
				holder.tvledgertransdate.setTextColor(Color.parseColor("#00933B"));
				holder.tvledgertotalamount.setTextColor(Color.parseColor("#00933B"));
				holder.tvledgerperticulars.setTextColor(Color.parseColor("#00933B"));
			}
			else
			{
				holder.tvledgertransdate.setTextColor(holder.defaultdatecolor);
				holder.tvledgertotalamount.setTextColor(holder.defaultamountcolor);
				holder.tvledgerperticulars.setTextColor(holder.defaultperticularscolor);
			}
		
		return convertView;
		
		
		
	}
}
