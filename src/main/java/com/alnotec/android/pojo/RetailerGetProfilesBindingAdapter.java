/*
 * Turns nine parallel string lists into one list row per profile, decoding each entry from HTML
 * before use. getView reuses row views through a Holder and adds base and share fees into a total.
 * It also decides from the Active and status values which of the activation date, the activate
 * button and the update button appear. Both buttons open the same sub-activity with the row's
 * fields as extras and differ only in the "Action" extra, "A" or "U". Rows are looked up by index
 * in every list, so each list must be at least as long as ShareFees, which sets the count.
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

import com.torreza.android.R;
import com.torreza.android.RetailerUpdatepinsGetProfilesActiveUpdateProfileSubActivity;

import java.util.ArrayList;

public class RetailerGetProfilesBindingAdapter extends BaseAdapter {
	/**
	 * Parallel lists: the entries at one index across all nine lists describe one row, and each
	 * entry may carry HTML markup.
	 */
	ArrayList<String> ProfileId;	
	ArrayList<String> ProfileName;
	ArrayList<String> ProfileDetails;
	ArrayList<String> BaseFees;
	ArrayList<String> ShareFees;	
	ArrayList<String> BalanceID;	
	ArrayList<String> Active;
	ArrayList<String> ActivationDate;
	ArrayList<String> GetProfilesStatus;

	/**
	 * Obtained once in the constructor and reused to inflate every new row.
	 */
	LayoutInflater inflater = null;
	Context ctx = null;
	/**
	 * Scratch values overwritten on every getView call; they only ever hold the row currently
	 * being bound.
	 */
	String activetag=""; String statustag=""; String basefeestag=""; String sharefeestag=""; String totalfees="";
	int basefeesno=0; int sharefeesno=0; int totalfeesno=0;

	/**
	 * act is used only to get the inflater, while context later starts the sub-activity; the list
	 * references are stored as given.
	 */
	public RetailerGetProfilesBindingAdapter(Activity act, Context context, ArrayList<String> ProfileId, ArrayList<String> ProfileName, ArrayList<String> ProfileDetails,ArrayList<String> BaseFees ,ArrayList<String> ShareFees, ArrayList<String> BalanceID , ArrayList<String> Active , ArrayList<String> ActivationDate, ArrayList<String> GetProfilesStatus) { 				
		ctx=context;		
		this.ProfileId=ProfileId;		
		this.ProfileName=ProfileName;
		this.ProfileDetails=ProfileDetails;
		this.BaseFees=BaseFees;
		this.ShareFees=ShareFees;		
		this.BalanceID=BalanceID;
		this.Active=Active;
		this.ActivationDate=ActivationDate;	
		this.GetProfilesStatus=GetProfilesStatus;
		inflater=(LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only ShareFees sets the row count, so any shorter list makes getView throw
	 * IndexOutOfBoundsException for the rows past its end.
	 */
	public int getCount() { 		
		return ShareFees.size();
	}
	public Object getItem(int position) { 
		return null;
	}
	
	public long getItemId(int position) { 
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) { 	

		Holder holder=null;
		// A row is inflated and its views looked up only the first time; recycled rows get their
		// cached Holder back from the tag.
		if(convertView==null){
			holder=new Holder();
			convertView = inflater.inflate(R.layout.custom_distributor_getprofile_listview_row, null);	

			holder.tv_getprofile_profilename= (TextView) convertView.findViewById(R.id.tv_getprofile_profilename);
			holder.tv_getprofile_profiledetails= (TextView) convertView.findViewById(R.id.tv_getprofile_profiledetails);
			holder.tv_getprofile_totalfees= (TextView) convertView.findViewById(R.id.tv_getprofile_totalfees);
			holder.tv_getprofile_balalnceid= (TextView) convertView.findViewById(R.id.tv_getprofile_balalnceid);
			holder.tv_getprofile_activationdate= (TextView) convertView.findViewById(R.id.tv_getprofile_activationdate);
			holder.btn_getprofile_active= (Button) convertView.findViewById(R.id.btn_getprofile_active);
			holder.btn_getprofile_update= (Button) convertView.findViewById(R.id.btn_getprofile_update);

			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}		

		// Decoding strips markup before parsing, so "<b>25</b>" becomes "25".
		basefeestag=Html.fromHtml(BaseFees.get(position)).toString();

		// On a NumberFormatException the fee counts as 0 for this row.
		try {
			basefeesno= Integer.parseInt(basefeestag);
		}
		catch(NumberFormatException nfe) {
			basefeesno=0;
			System.out.println("Could not parse " + nfe);
		}
		sharefeestag=Html.fromHtml(ShareFees.get(position)).toString();

		try {
			sharefeesno= Integer.parseInt(sharefeestag);
		}
		catch(NumberFormatException nfe) {
			sharefeesno=0;
			System.out.println("Could not parse " + nfe);
		}
		// With base "25" and share "5" the total is 30; with base "abc" the base falls back to 0
		// and the total is 5.
		totalfeesno=basefeesno+sharefeesno;

		holder.tv_getprofile_totalfees.setText("Fees/ID :"+String.valueOf(totalfeesno));
		holder.tv_getprofile_profilename.setText(Html.fromHtml(ProfileName.get(position)));
		holder.tv_getprofile_profiledetails.setText(Html.fromHtml(ProfileDetails.get(position)));
		holder.tv_getprofile_balalnceid.setText("BalanceID :"+Html.fromHtml(BalanceID.get(position)));
		holder.tv_getprofile_activationdate.setText(Html.fromHtml(ActivationDate.get(position)));

		activetag=Html.fromHtml(Active.get(position)).toString();
		statustag=Html.fromHtml(GetProfilesStatus.get(position)).toString();

		// Each Active/status pair sets the date and both buttons. Any other pair, such as "0"/"0",
		// hides all three, so a recycled row keeps nothing of the row it showed before.
		if(activetag.equals("0") && statustag.equals("1")){
			holder.tv_getprofile_activationdate.setVisibility(View.GONE);
			holder.btn_getprofile_update.setVisibility(View.GONE);
			holder.btn_getprofile_active.setVisibility(View.VISIBLE);
		}else if(activetag.equals("1") && statustag.equals("0")){
			holder.btn_getprofile_active.setVisibility(View.GONE);
			holder.tv_getprofile_activationdate.setVisibility(View.VISIBLE);
			holder.btn_getprofile_update.setVisibility(View.GONE);
		}else if(activetag.equals("1")){
			holder.btn_getprofile_active.setVisibility(View.GONE);
			holder.tv_getprofile_activationdate.setVisibility(View.VISIBLE);
			holder.btn_getprofile_update.setVisibility(View.VISIBLE);
		}else{
			holder.btn_getprofile_active.setVisibility(View.GONE);
			holder.tv_getprofile_activationdate.setVisibility(View.GONE);
			holder.btn_getprofile_update.setVisibility(View.GONE);
		}

		// Listeners are set again on every bind, so a recycled row's buttons act on this position;
		// the fields are read from the lists at click time, not at bind time.
		holder.btn_getprofile_active.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String iShareFees =Html.fromHtml(ShareFees.get(position)).toString();
				String iProfileName =Html.fromHtml(ProfileName.get(position)).toString();
				String iProfileDetails =Html.fromHtml(ProfileDetails.get(position)).toString();
				String ibasefees =Html.fromHtml(BaseFees.get(position)).toString();
				String iactivationdate =Html.fromHtml(ActivationDate.get(position)).toString();
				String ibalanceid =Html.fromHtml(BalanceID.get(position)).toString();
				String iactive =Html.fromHtml(Active.get(position)).toString();
				String iprofileid =Html.fromHtml(ProfileId.get(position)).toString();
				Intent viewdetail = new Intent(ctx, RetailerUpdatepinsGetProfilesActiveUpdateProfileSubActivity.class);
				viewdetail.putExtra("ShareFees", iShareFees);
				viewdetail.putExtra("ProfileName", iProfileName);
				viewdetail.putExtra("ProfileDetails", iProfileDetails);
				viewdetail.putExtra("BaseFees", ibasefees);
				viewdetail.putExtra("ActivationDate", iactivationdate);
				viewdetail.putExtra("BalanceID", ibalanceid); 
				viewdetail.putExtra("Active", iactive); 
				// "A" tells the sub-activity the activate button was pressed; the update button
				// sends "U" with otherwise identical extras.
				viewdetail.putExtra("Action", "A"); 

				viewdetail.putExtra("ProfileId",iprofileid);
				ctx.startActivity(viewdetail);	
			}
		});

		// This button shows only on active rows whose status is not "0".
		holder.btn_getprofile_update.setOnClickListener(new View.OnClickListener() {
			@Override  
			public void onClick(View v) {
				String iShareFees =Html.fromHtml(ShareFees.get(position)).toString();
				String iProfileName =Html.fromHtml(ProfileName.get(position)).toString();
				String iProfileDetails =Html.fromHtml(ProfileDetails.get(position)).toString();
				String ibasefees =Html.fromHtml(BaseFees.get(position)).toString();
				String iactivationdate =Html.fromHtml(ActivationDate.get(position)).toString();
				String ibalanceid =Html.fromHtml(BalanceID.get(position)).toString();
				String iactive =Html.fromHtml(Active.get(position)).toString();
				String iprofileid =Html.fromHtml(ProfileId.get(position)).toString();
				Intent viewdetail = new Intent(ctx, RetailerUpdatepinsGetProfilesActiveUpdateProfileSubActivity.class);
				viewdetail.putExtra("ShareFees", iShareFees);
				viewdetail.putExtra("ProfileName", iProfileName);
				viewdetail.putExtra("ProfileDetails", iProfileDetails);
				viewdetail.putExtra("BaseFees", ibasefees);
				viewdetail.putExtra("ActivationDate", iactivationdate);
				viewdetail.putExtra("BalanceID", ibalanceid); 
				viewdetail.putExtra("Active", iactive);
				// Same extras as the activate button except for this value.
				viewdetail.putExtra("Action", "U"); 

				viewdetail.putExtra("ProfileId",iprofileid);
				ctx.startActivity(viewdetail);	
			}
		});		


		return convertView;
	}

	/**
	 * Caches the row's views so scrolling skips repeated findViewById lookups.
	 */
	private class Holder{		
		TextView tv_getprofile_profilename,tv_getprofile_profiledetails,tv_getprofile_totalfees,tv_getprofile_balalnceid,tv_getprofile_activationdate;
		Button btn_getprofile_active,btn_getprofile_update;
	}

}
