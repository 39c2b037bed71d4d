/*
 * Binds nine parallel lists into profile rows. Each row shows a fee total and shows or hides its
 * controls depending on the active and status flags. Both row buttons open the same profile
 * activity with the row's values as extras, and they differ only in the "Action" extra, "A" or
 * "U". The parse strings and fee numbers are adapter fields that every getView call overwrites, so
 * they hold only the last bound row's values. The row count comes from ShareFees, so the other
 * lists must be at least as long.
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

import com.torreza.android.DistributorUpdatepinsGetProfilesActiveUpdateProfileSubActivity;
import com.torreza.android.R;

import java.util.ArrayList;

public class DistributorGetProfilesBindingAdapter  extends BaseAdapter{
 
    LayoutInflater inflater;
    /**
     * Used to start the detail activity on a click, while the activity passed to the constructor
     * only supplies the inflater.
     */
    Context ctx;
    /**
     * Scratch strings that getView refills for each row before reading them.
     */
    String activetag = "";
    String statustag = "";
    String basefeestag = "";
    String sharefeestag = "";
    String totalfees = "";
    
    /**
     * Scratch numbers for the fee total of the row being bound.
     */
    int basefeesno = 0;
    int sharefeesno = 0;
    int totalfeesno = 0;
    
    /**
     * Index i in every list belongs to the same profile.
     */
    ArrayList<String> ProfileId,ProfileName,ProfileDetails,BaseFees,ShareFees,BalanceID,Active,ActivationDate,GetProfilesStatus;
    public DistributorGetProfilesBindingAdapter(Activity act,
    		Context ctx , ArrayList<String> ProfileId, ArrayList<String> ProfileName, 
			ArrayList<String> ProfileDetails, 
			ArrayList<String> BaseFees, ArrayList<String> ShareFees, 
			ArrayList<String> BalanceID, 
			ArrayList<String> Active,
			ArrayList<String> ActivationDate,
			ArrayList<String> GetProfilesStatus ) { 
    	this.ctx = ctx;
    	this.ProfileId = ProfileId;
		this.ProfileName = ProfileName;
		this.ProfileDetails = ProfileDetails;
		this.BaseFees = BaseFees;
		this.ShareFees = ShareFees;
		this.BalanceID = BalanceID;
		this.Active = Active;
		this.ActivationDate = ActivationDate;
		this.GetProfilesStatus = GetProfilesStatus;
  
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
 
    @Override
    public int getCount() {
        return ShareFees.size();
    }
 
    @Override
    public Object getItem(int position) {
        return null;
    }
 
    @Override
    public long getItemId(int position) {
        return 0;
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
 
        Holder holder;
      
        // A row is inflated only when none is recycled, and a reused row gets its views back
        // through the Holder tag.
        if (convertView == null) {
        	
        	holder = new Holder();
          	convertView = inflater.inflate(R.layout.custom_distributor_getprofile_listview_row, null);
            holder.tv_getprofile_profilename = (TextView) convertView.findViewById(R.id.tv_getprofile_profilename);
            holder.tv_getprofile_profiledetails = (TextView) convertView.findViewById(R.id.tv_getprofile_profiledetails);
            holder.tv_getprofile_totalfees = (TextView) convertView.findViewById(R.id.tv_getprofile_totalfees);
            holder.tv_getprofile_balalnceid = (TextView) convertView.findViewById(R.id.tv_getprofile_balalnceid);
            holder.tv_getprofile_activationdate = (TextView) convertView.findViewById(R.id.tv_getprofile_activationdate);
            holder.btn_getprofile_active = (Button) convertView.findViewById(R.id.btn_getprofile_active);
            holder.btn_getprofile_update = (Button) convertView.findViewById(R.id.btn_getprofile_update);
            
           
            convertView.setTag(holder);
        } else {
        	holder = (Holder) convertView.getTag();
        }
      
       
        
        // The HTML is reduced to plain text before parsing, so markup around the number is
        // dropped: "<b>50</b>" becomes "50".
        basefeestag = Html.fromHtml(BaseFees.get(position)).toString();
    	
         
        try {
        		        		
            // parseInt accepts only whole numbers, so "12.5" or an empty string goes to the catch.
            basefeesno = Integer.parseInt(basefeestag);
        } catch(NumberFormatException nfe) {
            // A value that is not an integer is logged and counted as zero, so the row still renders.
            System.out.println("Could not parse " + nfe);
            basefeesno = 0;
        }
        
        
        sharefeestag = Html.fromHtml(ShareFees.get(position)).toString();
        try {
    		
            // The same rule applies to the share fee, and a non-integer share counts as zero.
            sharefeesno = Integer.parseInt(sharefeestag);
        } catch(NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
            sharefeesno = 0;
        }
		
        
        
        
        
         
        // Base "50" and share "25" give 75, shown as "Fees/ID :75". Base "abc" and share "25" give
        // 25. The int sum wraps if it passes Integer.MAX_VALUE.
        totalfeesno = basefeesno + sharefeesno;
				
       
        holder.tv_getprofile_totalfees.setText("Fees/ID :" + String.valueOf(totalfeesno));
								
		holder.tv_getprofile_profilename.setText(Html.fromHtml(ProfileName.get(position)));
		holder.tv_getprofile_profiledetails.setText(Html.fromHtml(ProfileDetails.get(position)));
		
		// Joining a String with the Spanned uses its toString, so this label shows plain text
		// without styling.
		holder.tv_getprofile_balalnceid.setText("BalanceID :" + Html.fromHtml(BalanceID.get(position)));
		holder.tv_getprofile_activationdate.setText(Html.fromHtml(ActivationDate.get(position)));
		
		// Both flags are compared as the exact strings "0" and "1" once the HTML is stripped.
		activetag = Html.fromHtml(Active.get(position)).toString();
    	statustag = Html.fromHtml(GetProfilesStatus.get(position)).toString();
		
		// Inactive with status "1": only the activation button shows, and the date and update
		// button are hidden.
		if (activetag.equals("0") && statustag.equals("1")) {
			
			
			holder.tv_getprofile_activationdate.setVisibility(View.GONE);
			holder.btn_getprofile_update.setVisibility(View.GONE);
			holder.btn_getprofile_active.setVisibility(View.VISIBLE);
			
		} else if (activetag.equals("1") && statustag.equals("0")) {
			
				
			// Active with status "0": the date and update button show and activation is hidden.
			holder.btn_getprofile_active.setVisibility(View.GONE);
			holder.tv_getprofile_activationdate.setVisibility(View.VISIBLE);
			holder.btn_getprofile_update.setVisibility(View.VISIBLE);
		
		} else if (activetag.equals("1")) {
			
			// Any other active "1" case gets the same layout, so for active rows the status flag
			// makes no visible difference.
			holder.btn_getprofile_active.setVisibility(View.GONE);
			holder.tv_getprofile_activationdate.setVisibility(View.VISIBLE);
			holder.btn_getprofile_update.setVisibility(View.VISIBLE);
		} else {
			
			// All remaining cases, such as active "0" with status "0", hide all three. Every
			// branch sets all three visibilities because a recycled row keeps the previous row's
			// state.
			holder.btn_getprofile_active.setVisibility(View.GONE);
			holder.tv_getprofile_activationdate.setVisibility(View.GONE);
			holder.btn_getprofile_update.setVisibility(View.GONE);
		}
		
		// The listener is replaced on every bind, so a recycled row's button acts on its current
		// position. Since position is final, the listener captures it and rereads the lists when
		// clicked.
		holder.btn_getprofile_active.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
				
				String iShareFees = Html.fromHtml(ShareFees.get(position)).toString();
				String iProfileName = Html.fromHtml(ProfileName.get(position)).toString();
				String iProfileDetails = Html.fromHtml(ProfileDetails.get(position)).toString();
				String ibasefees = Html.fromHtml(BaseFees.get(position)).toString();
				String iactivationdate = Html.fromHtml(ActivationDate.get(position)).toString();
				String ibalanceid = Html.fromHtml(BalanceID.get(position)).toString();
				String iactive = Html.fromHtml(Active.get(position)).toString();
				String iprofileid = Html.fromHtml(ProfileId.get(position)).toString();
			
				// The extras carry the profile's values as plain text, and "Action" set to "A"
				// marks this as the activation path.
				Intent viewdetail = new Intent(ctx, DistributorUpdatepinsGetProfilesActiveUpdateProfileSubActivity.class);
	            viewdetail.putExtra("ShareFees", iShareFees);
	            viewdetail.putExtra("ProfileName", iProfileName);
	            viewdetail.putExtra("ProfileDetails", iProfileDetails);
	            viewdetail.putExtra("BaseFees", ibasefees);
	            viewdetail.putExtra("ActivationDate", iactivationdate);
	            viewdetail.putExtra("BalanceID", ibalanceid);
	            viewdetail.putExtra("Active", iactive);
	            viewdetail.putExtra("Action", "A");
	            viewdetail.putExtra("ProfileId", iprofileid);
	            
	            ctx.startActivity(viewdetail);
			
			}
		});
		
		holder.btn_getprofile_update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
				
				String iShareFees = Html.fromHtml(ShareFees.get(position)).toString();
				String iProfileName = Html.fromHtml(ProfileName.get(position)).toString();
				String iProfileDetails = Html.fromHtml(ProfileDetails.get(position)).toString();
				String ibasefees = Html.fromHtml(BaseFees.get(position)).toString();
				String iactivationdate = Html.fromHtml(ActivationDate.get(position)).toString();
				String ibalanceid = Html.fromHtml(BalanceID.get(position)).toString();
				String iactive = Html.fromHtml(Active.get(position)).toString();
				String iprofileid = Html.fromHtml(ProfileId.get(position)).toString();
				
				
				Intent viewdetail = new Intent(ctx, DistributorUpdatepinsGetProfilesActiveUpdateProfileSubActivity.class);
	            viewdetail.putExtra("ShareFees", iShareFees);
	            viewdetail.putExtra("ProfileName", iProfileName);
	            viewdetail.putExtra("ProfileDetails", iProfileDetails);
	            viewdetail.putExtra("BaseFees", ibasefees);
	            viewdetail.putExtra("ActivationDate", iactivationdate);
	            viewdetail.putExtra("BalanceID", ibalanceid);
	            viewdetail.putExtra("Active", iactive);
	            // "U" marks the update path, and the other extras match those sent by the
	            // activation button.
	            viewdetail.putExtra("Action", "U");
	            viewdetail.putExtra("ProfileId", iprofileid);
	            
	            ctx.startActivity(viewdetail);
			
			}
		});
		
        return convertView;
    }
         
	/**
	 * Caches one row's text views and two buttons so that binding needs no lookups.
	 */
	private class Holder {
		
		TextView tv_getprofile_profilename, tv_getprofile_profiledetails, tv_getprofile_totalfees, tv_getprofile_balalnceid, tv_getprofile_activationdate;
		Button btn_getprofile_active,btn_getprofile_update;
	}
 
}
