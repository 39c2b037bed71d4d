/*
 * Fills a list view with profile rows from three parallel lists of IDs, names and limits. The two
 * constructors differ only in where the inflater comes from: an activity, or a fragment's
 * activity. getView inflates a row once, caches its three text views in a Holder on the tag, and
 * sets each one from its list as parsed HTML.
 */
package com.alnotec.android.pojo;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torreza.android.R;

import java.util.ArrayList;

public class RegisterGetProfilePinsBindingAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	ArrayList<String> ProfileID,ProfileName,ProfileLimit;
	
	public RegisterGetProfilePinsBindingAdapter(Activity act, ArrayList<String> arrProfileID, ArrayList<String> arrProfilename, ArrayList<String> arrPLimit)
	{
		this.ProfileID = arrProfileID;
		this.ProfileName = arrProfilename;
		this.ProfileLimit = arrPLimit;
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The fragment must be attached when this runs, since getActivity returns null otherwise and
	 * the inflater lookup would fail.
	 */
	public RegisterGetProfilePinsBindingAdapter(Fragment fragment, ArrayList<String> arrProfileID, ArrayList<String> arrProfilename, ArrayList<String> arrPLimit)
	{
		this.ProfileID = arrProfileID;
		this.ProfileName = arrProfilename;
		this.ProfileLimit = arrPLimit;
		inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	private class Holder
	{
		TextView tvtransactionProfileID,tvhistorytransmobno, tvProfileLimit;
	}
	
	@Override
	public int getCount() 
	{
		// The name list sets the row count, so the ID and limit lists must have at least as many
		// entries.
		return ProfileName.size();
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
			convertView = inflater.inflate(R.layout.distributor_registerprofilepins_listview_row, null);
			holder.tvtransactionProfileID = (TextView) convertView.findViewById(R.id.tvhistorytransno);
			holder.tvhistorytransmobno = (TextView) convertView.findViewById(R.id.tvhistorymobno);
			holder.tvProfileLimit = (TextView) convertView.findViewById(R.id.tvhistoryamount);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (Holder) convertView.getTag();
		}
		// The profile ID goes to the tvhistorytransno view, the name to tvhistorymobno and the
		// limit to tvhistoryamount.
		holder.tvtransactionProfileID.setText(Html.fromHtml(ProfileID.get(position)));
		holder.tvhistorytransmobno.setText(Html.fromHtml(ProfileName.get(position)));
		holder.tvProfileLimit.setText(Html.fromHtml(ProfileLimit.get(position)));

		return convertView;
		
	}
}
