/*
 * Feeds a list view from five parallel string lists, one row per index. The constructor keeps the
 * lists and gets a layout inflater from the activity, and getCount follows the name list. getView
 * inflates the ledger row layout only when no recycled view is given, caches its five text views
 * in a Holder stored as the view's tag, then fills them from the lists at the row's position.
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

public class MemberProfileBindingDataAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	ArrayList<String> memberprofilename,memberprofileID, memberprofiledetails,memberprofilestatus,memberprofiletotalfees;
	
	/**
	 * Parameters are stored in order, except that the fourth argument fills memberprofiledetails
	 * and the fifth fills memberprofiletotalfees; the lists are kept by reference, not copied.
	 */
	public MemberProfileBindingDataAdapter(Activity act, ArrayList<String> arrMemberProfileId, ArrayList<String> mymemberprofilename, ArrayList<String> mymemberprofiletotalfees, ArrayList<String> mymemberprofiletotal, ArrayList<String> arrstatus) 
	{
		this.memberprofileID = arrMemberProfileId;
		this.memberprofilename = mymemberprofilename;
		this.memberprofiledetails=mymemberprofiletotalfees;
		this.memberprofiletotalfees=mymemberprofiletotal;
		this.memberprofilestatus=arrstatus;
		
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	private class Holder
	{
		TextView tvmemberprofileID,tvmemberprofilename, tvmemberprofiledetails , tvmemberprofilestatus,tvmemberprofiletotalfees;
	}
	
	@Override
	public int getCount() 
	{
		// Every other list must be at least this long, since getView reads all five at each
		// position and an index past the end of a shorter list throws.
		return memberprofilename.size();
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
			convertView = inflater.inflate(R.layout.mymemberledger_listview_row, null);
			holder.tvmemberprofileID = (TextView) convertView.findViewById(R.id.tvledgertransdate);
			holder.tvmemberprofilename = (TextView) convertView.findViewById(R.id.tvledgerservicename);
			holder.tvmemberprofiledetails = (TextView) convertView.findViewById(R.id.tvledgertransno);
			holder.tvmemberprofiletotalfees = (TextView) convertView.findViewById(R.id.tvledgerremark);
			holder.tvmemberprofilestatus = (TextView) convertView.findViewById(R.id.tvledgercreditamnt);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (Holder) convertView.getTag();
		}
		
		// Each value is parsed as HTML, so markup in the strings is rendered. All five views are
		// set on every call so that a recycled row shows none of its previous content.
		holder.tvmemberprofileID.setText(Html.fromHtml(memberprofileID.get(position)));
		holder.tvmemberprofilename.setText(Html.fromHtml(memberprofilename.get(position)));
		holder.tvmemberprofiledetails.setText(Html.fromHtml(memberprofiledetails.get(position)));
		holder.tvmemberprofiletotalfees.setText(Html.fromHtml(memberprofiletotalfees.get(position)));
		holder.tvmemberprofilestatus.setText(Html.fromHtml(memberprofilestatus.get(position)));
		

		return convertView;
		
	}
}
