/*
 * Shows members as rows with a name, a firm name and three action buttons, taking the data from a
 * list of DistributorMemberListUserdata objects and supporting text filtering. The constructor
 * keeps the caller's list as servicebean2, which is the displayed list and is changed in place. It
 * also copies the entries once into arraylist, which serves as the full set. filter clears
 * servicebean2, refills it from arraylist with the entries whose member name, firm name or mobile
 * number contains the query regardless of case, and then tells the list view to redraw. Each row's
 * buttons send that row object's fields as string extras to the detail, ledger or top-up transfer
 * activity.
 */
package com.alnotec.android.pojo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torreza.android.DistributorTopupTransferMemberListMainActivity;
import com.torreza.android.DistributorViewMemberDetailActivity;
import com.torreza.android.DistributorViewMemberLedgerActivity;
import com.torreza.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DistributorMemberListBindingDataFilterAdapter extends BaseAdapter 
{
	LayoutInflater inflater;
	Context ctx;
	
	/**
	 * This is the caller's own list object, so a filter call also empties and refills the list the
	 * caller holds.
	 */
	private List<DistributorMemberListUserdata> servicebean2;
	// unfiltered copy of the members, used to rebuild servicebean2 when filtering
	private ArrayList<DistributorMemberListUserdata> arraylist;
	
	/**
	 * The adapter shows the list in its given order; an empty list gives zero rows until entries
	 * are added and a filter call is made.
	 */
	public DistributorMemberListBindingDataFilterAdapter(Activity act, Context ctx,List<DistributorMemberListUserdata> servicebean2) 
	{

		this.ctx= ctx;
		this.servicebean2 = servicebean2;
		
		inflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		// The snapshot is taken only here, so members added to servicebean2 later are not in
		// arraylist and disappear on the next filter call.
		this.arraylist = new ArrayList<DistributorMemberListUserdata>();
		this.arraylist.addAll(servicebean2);
		
	}
	@Override
	public int getCount() 
	{
		
		return servicebean2.size();
	}
	
	@Override
	public DistributorMemberListUserdata getItem(int position) 
	{
		// Returns the object at that index of the current filtered list, not of the full set.
		return servicebean2.get(position);
	}
	@Override
	public long getItemId(int position) 
	{
		// Ids are row positions, so the same member gets a different id after filtering moves it.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		final Holder holder;
		
		// A null convertView means the row is inflated and its views are cached in a Holder tag;
		// otherwise the recycled row's Holder is reused.
		if(convertView==null)
		{
			holder= new Holder();
			convertView = inflater.inflate(R.layout.custom_distributor_memberlist_listview_row, null);
			
			holder.tv_memberlist_membername = (TextView)convertView.findViewById(R.id.tv_memberlist_membername);
			holder.tv_memberlist_firmname = (TextView)convertView.findViewById(R.id.tv_memberlist_firmname);
			holder.btnmemberlist_viewdetails = (Button)convertView.findViewById(R.id.btnmemberlist_viewdetails);
			holder.btnmemberlist_viewledger = (Button)convertView.findViewById(R.id.btnmemberlist_viewledger);
			holder.btnmemberlist_topuptransfer = (Button)convertView.findViewById(R.id.btnmemberlist_topuptransfer);
			
			convertView.setTag(holder);
		}
		
		else
		{
			holder = (Holder) convertView.getTag();
		}	
		// sb is captured by all three listeners, so a click acts on the object bound to this row
		// at bind time. A later filter rebinds the rows with new listeners.
		final DistributorMemberListUserdata sb = getItem(position);
		// Text is set as stored, with no HTML parsing.
		holder.tv_memberlist_firmname.setText(servicebean2.get(position).getFirmName());
		holder.tv_memberlist_membername.setText(servicebean2.get(position).getMemberName());
		// Listeners are replaced on each bind so that a recycled row's buttons do not keep a
		// handler for the member it showed before.
		holder.btnmemberlist_viewdetails.setOnClickListener(new View.OnClickListener() 
		{
						
			@Override
			public void onClick(View v)
			{
				//-------intent data-------------------------
				String imembername = sb.getMemberName();
				String imembercode = sb.getMemberCode();
				String imemberno = sb.getMemberNo();
				String ifirmname = sb.getFirmName();
				String idob = sb.getBirthDate();
				String ifirmaddress = sb.getFirmAddress();
				String iloginid = sb.getLoginID();
				String iemail = sb.getEmail();
				String imobileno = sb.getMobileNo();
				String ismspin = sb.getSmsPwd();
				String ibalance = sb.getBalance();
				String iallowchild = sb.getAllowChild();
				Intent viewdetail = new Intent(ctx,DistributorViewMemberDetailActivity.class);
						
				// Extras use fixed string keys, and the receiving screen has to read the same
				// spellings.
				viewdetail.putExtra("MemberName", imembername);
				viewdetail.putExtra("MemberCode", imembercode);
				viewdetail.putExtra("MemberNo", imemberno);
				viewdetail.putExtra("FirmName", ifirmname);
				viewdetail.putExtra("DOB", idob);
				viewdetail.putExtra("FirmAddress", ifirmaddress);
				viewdetail.putExtra("MemberLoginId", iloginid);
				viewdetail.putExtra("MemberEmail", iemail);
				viewdetail.putExtra("MemberMobileNo", imobileno);
				viewdetail.putExtra("MemberSmsPin", ismspin);
				viewdetail.putExtra("MemberBalance", ibalance);
				viewdetail.putExtra("MemberAllowChild", iallowchild);
				ctx.startActivity(viewdetail);
		 
			}
		});
		
		holder.btnmemberlist_viewledger.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				//---------------Member Ledger data -----------------------------
				String ledgermobileno = sb.getMobileNo();
				String ledgersmspin = sb.getSmsPwd();
				String ledgermembername = sb.getMemberName();
				String ledgerbalance = sb.getBalance();
				String ledgerfirmname = sb.getFirmName();
				//---------------intent -------------------------------------------
				Intent viewledger = new Intent(ctx,DistributorViewMemberLedgerActivity.class);
				viewledger.putExtra("LedgerMobileNo", ledgermobileno);
				viewledger.putExtra("LedgerSmsPin", ledgersmspin);
				viewledger.putExtra("LedgerMemberName", ledgermembername);
				viewledger.putExtra("LedgerMemberBalance", ledgerbalance);
				viewledger.putExtra("LedgerFirmName", ledgerfirmname);
				ctx.startActivity(viewledger);
				
			}
		});
		
		holder.btnmemberlist_topuptransfer.setOnClickListener(new View.OnClickListener() 
		{
		
			@Override
			public void onClick(View v) 
			{
				//---------------Topup transfer data -----------------------------
				String transfermembername = sb.getMemberName();
				String transferbalance = sb.getBalance();
				String transfermemberid = sb.getMemberID();
				String transferfirmname = sb.getFirmName();
				//---------------intent -------------------------------------------
				Intent viewledger = new Intent(ctx,DistributorTopupTransferMemberListMainActivity.class);
				viewledger.putExtra("TopupTransferMemberId", transfermemberid);
				viewledger.putExtra("TopupTransferMemberName", transfermembername);
				viewledger.putExtra("TopupTransferMemberBalance", transferbalance);
				viewledger.putExtra("TopupTransferFirmName", transferfirmname);
				ctx.startActivity(viewledger);
				
			}
		});
		
		return convertView;
	}
	
	private class Holder 
	{
		TextView tv_memberlist_membername,tv_memberlist_firmname;
		Button btnmemberlist_viewdetails,btnmemberlist_viewledger,btnmemberlist_topuptransfer;
		
	}
	
	/**
	 * The search is a substring match against three fields of every member in the full set. For
	 * example, "ram" matches a member named "Ramesh" and also a firm named "Ram Traders".
	 */
	public void filter(String charText) 
	{
		// The query and each field are lowercased with the default locale, which makes the match
		// case-insensitive; a null query throws NullPointerException here.
		charText = charText.toLowerCase(Locale.getDefault());
		// Clearing first means repeated calls with the same text do not add duplicates.
		servicebean2.clear();
		// An empty query restores every member from the snapshot in its original order.
		if (charText.length() == 0) 
		{
			servicebean2.addAll(arraylist);
		} 
		else 
		{
			for (DistributorMemberListUserdata wp : arraylist) 
			{
				// A member whose name, firm name or mobile number is null throws
				// NullPointerException once a non-empty query reaches that check.
				if (wp.getMemberName().toLowerCase(Locale.getDefault()).contains(charText)||wp.getFirmName().toLowerCase(Locale.getDefault()).contains(charText)||wp.getMobileNo().toLowerCase(Locale.getDefault()).contains(charText)) 
				{
					servicebean2.add(wp);
				}
			}
		}
		// Without this notification the ListView would keep its old row count and views after the
		// list was changed.
		notifyDataSetChanged();
	}
}
