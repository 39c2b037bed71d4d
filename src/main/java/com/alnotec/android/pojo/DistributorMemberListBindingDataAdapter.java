/*
 * Shows a list of members as rows, each with the member name, the firm name and three buttons,
 * using parallel string lists with one list per member field. The caller's lists all share one
 * index, and the size of membername sets the row count, so every other list must be at least as
 * long. getView reuses row views through a Holder kept in the view tag, renders the name and firm
 * with Html.fromHtml, and sets a click listener on each button. Each button strips markup from
 * that position's values and sends them as string extras through ctx to a detail, ledger or top-up
 * transfer activity.
 */
package com.alnotec.android.pojo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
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

public class DistributorMemberListBindingDataAdapter extends BaseAdapter 
{
	LayoutInflater inflater;
	/**
	 * Serves as both the Intent's package context and the object that calls startActivity in all
	 * three button handlers.
	 */
	Context ctx;
	/**
	 * Entry i of each list belongs to the same member, so the lists must be kept in step by
	 * whoever fills them.
	 */
	ArrayList<String> membername;
	ArrayList<String> membercode;
	ArrayList<String> memberno;
	ArrayList<String> memberfirmname;
	ArrayList<String> parentname;
	ArrayList<String> cityname;
	ArrayList<String> membermobileno;
	ArrayList<String> memberprofilestatus;
	ArrayList<String> memberstatus;
	ArrayList<String> memberbalalnce;
	ArrayList<String> membersmspin;
	ArrayList<String> memberid;
	ArrayList<String> memberemailid;
	ArrayList<String> memberloginid;
	ArrayList<String> memberallowchild;
	ArrayList<String> memberdob;
	ArrayList<String> memberfirmaddress;

	
	/**
	 * The parameter order differs from the field order (membercode comes first and membername
	 * fourth), so callers must follow the signature. The lists are stored by reference, so later
	 * changes the caller makes to them show up on the next bind.
	 */
	public DistributorMemberListBindingDataAdapter(Activity act, Context ctx,ArrayList<String> membercode,ArrayList<String> memberno,ArrayList<String> memberfirmname, ArrayList<String> membername, ArrayList<String> parentname, ArrayList<String> cityname, ArrayList<String> membermobileno, ArrayList<String> memberprofilestatus, ArrayList<String> memberstatus, ArrayList<String> memberbalalnce, ArrayList<String> membersmspin,ArrayList<String> memberid,ArrayList<String> memberemailid,ArrayList<String> memberloginid,ArrayList<String> memberallowchild,ArrayList<String> memberdob,ArrayList<String> memberfirmaddress) 
	{

		this.ctx= ctx;
		this.membercode = membercode;
		this.memberno = memberno;
		this.memberfirmname = memberfirmname;
		this.membername = membername;
		this.parentname = parentname;
		this.cityname = cityname;
		this.membermobileno = membermobileno;
		this.memberprofilestatus = memberprofilestatus;
		this.memberstatus = memberstatus;
		this.memberbalalnce = memberbalalnce;
		this.membersmspin = membersmspin;
		this.memberid = memberid;
		this.memberemailid = memberemailid;
		this.memberloginid = memberloginid;
		this.memberallowchild = memberallowchild;
		this.memberdob = memberdob;
		this.memberfirmaddress = memberfirmaddress;
		
		// The inflater is taken from act, while intents are built and started from ctx.
		inflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		
		
	}
	@Override
	public int getCount() 
	{
		
		// Only membername decides the count; a shorter companion list causes
		// IndexOutOfBoundsException when that row is bound or its button is clicked.
		return membername.size();
	}
	
	@Override
	public Object getItem(int position) 
	{
		return null;
	}
	@Override
	public long getItemId(int position) 
	{
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		final Holder holder;
		
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are looked up once and cached in a Holder. A recycled row gets its cached
		// Holder back from the tag.
		if(convertView==null)
		{
			holder= new Holder();
			convertView = inflater.inflate(R.layout.custom_distributor_memberlist_listview_row, null);
			
			holder.tv_memberlist_membername = (TextView)convertView.findViewById(R.id.tv_memberlist_membername);
			holder.tv_memberlist_firmname = (TextView)convertView.findViewById(R.id.tv_memberlist_firmname);
			holder.btnmemberlist_viewdetails = (Button)convertView.findViewById(R.id.btnmemberlist_viewdetails);
			holder.btnmemberlist_viewledger = (Button)convertView.findViewById(R.id.btnmemberlist_viewledger);
			holder.btnmemberlist_topuptransfer = (Button)convertView.findViewById(R.id.btnmemberlist_topuptransfer);
			
			// The tag is what lets the else branch skip the findViewById calls when the row is
			// reused.
			convertView.setTag(holder);
		}
		
		else
		{
			holder = (Holder) convertView.getTag();
		}	
		// Html.fromHtml parses markup in the stored text, so a value such as "A &amp; B" is shown
		// as "A & B".
		holder.tv_memberlist_membername.setText(Html.fromHtml(membername.get(position)));
		holder.tv_memberlist_firmname.setText(Html.fromHtml(memberfirmname.get(position)));
		// Listeners are set again on every bind because a recycled row's buttons would otherwise
		// still act on the position the row last showed. The final position is captured by each
		// anonymous listener.
		holder.btnmemberlist_viewdetails.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				//-------intent data-------------------------
				String imembername = Html.fromHtml(membername.get(position)).toString();
				// Calling toString on the parsed HTML drops the markup, so a stored "<b>Ann</b>"
				// is sent as the plain text "Ann".
				String imembercode = Html.fromHtml(membercode.get(position)).toString();
				String imemberno = Html.fromHtml(memberno.get(position)).toString();
				String ifirmname = Html.fromHtml(memberfirmname.get(position)).toString();
				String idob = Html.fromHtml(memberdob.get(position)).toString();
				String ifirmaddress = Html.fromHtml(memberfirmaddress.get(position)).toString();
				String iloginid = Html.fromHtml(memberloginid.get(position)).toString();
				String iemail = Html.fromHtml(memberemailid.get(position)).toString();
				String imobileno = Html.fromHtml(membermobileno.get(position)).toString();
				String ismspin = Html.fromHtml(membersmspin.get(position)).toString();
				String ibalance = Html.fromHtml(memberbalalnce.get(position)).toString();
				String iallowchild = Html.fromHtml(memberallowchild.get(position)).toString();
				Intent viewdetail = new Intent(ctx,DistributorViewMemberDetailActivity.class);
				
				// Extras use fixed string keys, and any reader of this Intent has to use the same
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
		
		// The ledger screen gets only five fields of the member: mobile number, SMS pin, name,
		// balance and firm name.
		holder.btnmemberlist_viewledger.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				//---------------Member Ledger data -----------------------------
				String ledgermobileno = Html.fromHtml(membermobileno.get(position)).toString();
				String ledgersmspin = Html.fromHtml(membersmspin.get(position)).toString();
				String ledgermembername = Html.fromHtml(membername.get(position)).toString();
				String ledgerbalance = Html.fromHtml(memberbalalnce.get(position)).toString();
				String ledgerfirmname = Html.fromHtml(memberfirmname.get(position)).toString();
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
		
		// Top-up transfer is the only action that passes the member id, taken from the memberid
		// list at the same position.
		holder.btnmemberlist_topuptransfer.setOnClickListener(new View.OnClickListener() 
		{
		
			@Override
			public void onClick(View v) 
			{
				//---------------Topup transfer data -----------------------------
				String transfermembername = Html.fromHtml(membername.get(position)).toString();
				String transferbalance = Html.fromHtml(memberbalalnce.get(position)).toString();
				String transfermemberid = Html.fromHtml(memberid.get(position)).toString();
				String transferfirmname = Html.fromHtml(memberfirmname.get(position)).toString();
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
	
	/**
	 * Caches the row's child views so that rebinding a recycled row needs no view lookups.
	 */
	private class Holder 
	{
		TextView tv_memberlist_membername,tv_memberlist_firmname;
		Button btnmemberlist_viewdetails,btnmemberlist_viewledger,btnmemberlist_topuptransfer;
		
	}
}
