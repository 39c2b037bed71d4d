/*
 * Shows one member's details in a read-only screen. onCreate sets the action bar, inflates the
 * layout and looks up twelve text views. It then copies string extras from the launching intent
 * into those views, one key per view.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class DistributorViewMemberDetailActivity extends Activity{
	
	/**
	 * Each view shows exactly one intent extra and nothing else in this class changes it.
	 */
	TextView 
	tvviewmembername,tvviewmembercode,tvviewmemberno,tvviewfirmname,
	tvviewbirthdate,tvviewfirmaddress,tvviewloginid,tvviewemail,
	tvviewmobileno,tvviewsmspin,tvviewbalance,tvviewallowchild;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getActionBar returns null when the theme has no action bar, which would make the next
		// line throw.
		ActionBar mainactionbar = getActionBar();
        mainactionbar.setIcon(R.drawable.myacnt_memberprofile);
        mainactionbar.setTitle("Member Details");
		
		setContentView(R.layout.distributor_memberlist_viewdetail_layout);
		
		tvviewmembername=(TextView)findViewById(R.id.tvviewmembername);
		tvviewmembercode=(TextView)findViewById(R.id.tvviewmembercode);
		tvviewmemberno=(TextView)findViewById(R.id.tvviewmemberno);
		tvviewfirmname=(TextView)findViewById(R.id.tvviewfirmname);
		tvviewbirthdate=(TextView)findViewById(R.id.tvviewbirthdate);
		tvviewfirmaddress=(TextView)findViewById(R.id.tvviewfirmaddress);
		tvviewloginid=(TextView)findViewById(R.id.tvviewloginid);
		tvviewemail=(TextView)findViewById(R.id.tvviewemail);
		tvviewmobileno=(TextView)findViewById(R.id.tvviewmobileno);
		tvviewsmspin=(TextView)findViewById(R.id.tvviewsmspin);
		tvviewbalance=(TextView)findViewById(R.id.tvviewbalance);
		tvviewallowchild=(TextView)findViewById(R.id.tvviewallowchild);
		
		Intent iview = getIntent();
        Bundle bview = iview.getExtras();
 
        // With no extras at all, every view keeps its layout text.
        if (bview != null) {
            // The key names must match those the sender puts in the intent; an absent key yields
            // null, and a non-String value throws a ClassCastException at this cast.
            String imembername = (String) bview.get("MemberName");
            tvviewmembername.setText(imembername);
            
            String imembercode = (String) bview.get("MemberCode");
            tvviewmembercode.setText(imembercode);
            
            String imemberno = (String) bview.get("MemberNo");
            tvviewmemberno.setText(imemberno);
            
            String ifirmname = (String) bview.get("FirmName");
            tvviewfirmname.setText(ifirmname);
            
            String idob = (String) bview.get("DOB");
            tvviewbirthdate.setText(idob);
            
            String ifirmaddress = (String) bview.get("FirmAddress");
            tvviewfirmaddress.setText(ifirmaddress);
            
            String iloginid = (String) bview.get("MemberLoginId");
            tvviewloginid.setText(iloginid);            
            
            String iemail = (String) bview.get("MemberEmail");
            tvviewemail.setText(iemail); 
            
            String imobileno = (String) bview.get("MemberMobileNo");
            tvviewmobileno.setText(imobileno);
            
            // The SMS PIN is shown as passed, without masking.
            String ismspin = (String) bview.get("MemberSmsPin");
            tvviewsmspin.setText(ismspin); 
            
            String ibalance = (String) bview.get("MemberBalance");
            tvviewbalance.setText(ibalance); 
            
            String iallowchild = (String) bview.get("MemberAllowChild");
            tvviewallowchild.setText(iallowchild);            
        }
	}
}
