/*
 * Shows the My Account menu as a list whose entries depend on the stored DISCOUNTPATTERNTYPE: when
 * it is "2", the "My Discount" entry is left out. Each tap starts the matching screen and finishes
 * this one. Back opens DistributorMainActivity in a cleared task.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnotec.android.pojo.CustomMyAccountListAdapter;

public class DistributorMyAccountMainActivity extends Activity {
	ListView lvmyaccount;
	String discountpatterntype,discountPatternType;
	SharedPreferences keylogindetailpref;
	
	String mobileno,smspin;
	/**
	 * Parallel to imageId: label i is shown with icon i, and onItemClick's positions 0 to 3 must
	 * follow this order.
	 */
	String[] web = { "My Member Ledger", "My Discount", "Change Login Password","Change Member Detail"

	};
	Integer[] imageId = {

	R.drawable.myacnt_memberledger, R.drawable.sq_balance, R.drawable.myacnt_changeloginpassword,R.drawable.myacnt_changememberdetail,

	};
	
	/**
	 * Same menu without "My Discount", so positions shift: position 1 is Change Login Password and
	 * 2 is Change Member Detail.
	 */
	String[] webfordiscountpttrn = { "My Member Ledger", "Change Login Password","Change Member Detail"

	};
	Integer[] imageIdfordiscountpttrn = {

	R.drawable.myacnt_memberledger, R.drawable.myacnt_changeloginpassword,R.drawable.myacnt_changememberdetail,

	};
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setting Custom Icon for MainActionBar
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_profile);
		mainactionbar.setTitle("My Account");
        
		setContentView(R.layout.myaccountmainlayout);
		lvmyaccount = (ListView) findViewById(R.id.lvmyaccount);
		
		// GET VALUE FROM SHAREDPREFERENCE FILE
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", MODE_PRIVATE);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN","").toString();
		discountpatterntype = keylogindetailpref.getString("DISCOUNTPATTERNTYPE","").toString();
		
         // Only the exact value "2" selects the shorter list; a missing preference reads as "" and
         // gets the full list.
         if ("2".equals(discountpatterntype)){
		// TO BIND LIST LISTVIEW
		CustomMyAccountListAdapter adapter = new CustomMyAccountListAdapter(this, webfordiscountpttrn, imageIdfordiscountpttrn);
		lvmyaccount.setAdapter(adapter);
		lvmyaccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Positions follow webfordiscountpttrn; each case finishes this activity, so it
				// does not stay under the opened screen.
				switch (position) {
				case 0:
					Intent myintent2 = new Intent(DistributorMyAccountMainActivity.this, DistributorMyMemberLedgerActivity.class);
					startActivity(myintent2);
					finish();
					break;
				case 1:
					Intent myintent6 = new Intent(DistributorMyAccountMainActivity.this, DistributorChangeLoginPasswordActivity.class);
					startActivity(myintent6);
					finish();
					break;
				case 2:
					Intent myintent8 = new Intent(DistributorMyAccountMainActivity.this, DistributorChangeMemberDetailActivity.class);
					startActivity(myintent8);
					finish();
					break; 
				}
				
			}
		});
		}
         else {

     		// TO BIND LIST LISTVIEW
     		CustomMyAccountListAdapter adapter = new CustomMyAccountListAdapter(this, web, imageId);
     		lvmyaccount.setAdapter(adapter);
     		lvmyaccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {

     			@Override
     			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
     				
     				// Positions follow the four-entry web array, with "My Discount" at position 1.
     				switch (position) {
     				case 0:
     					Intent myintent2 = new Intent(DistributorMyAccountMainActivity.this, DistributorMyMemberLedgerActivity.class);
     					startActivity(myintent2);
     					finish();
     					break;
     				case 1:
     					Intent myintent4 = new Intent(DistributorMyAccountMainActivity.this, DistributorMyDiscountMainActivity.class);
     					startActivity(myintent4);
     					finish();
     					break;
     				case 2:
     					Intent myintent6 = new Intent(DistributorMyAccountMainActivity.this, DistributorChangeLoginPasswordActivity.class);
     					startActivity(myintent6);
     					finish();
     					break;
     				case 3:
     					Intent myintent8 = new Intent(DistributorMyAccountMainActivity.this, DistributorChangeMemberDetailActivity.class);
     					startActivity(myintent8);
     					finish();
     					break; 
     				}
     				
     			}
     		});
       }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{
	// Back opens the main screen in a new, cleared task and finishes this one; returning true
	// stops the default Back handling.
	if (keyCode == KeyEvent.KEYCODE_BACK)  
	{
		// CODE TO START INTENT ON BACK PRESSED OUT OF THE ACTIVITY
		Intent intent = new Intent(getApplicationContext(), DistributorMainActivity.class);
		// Start in a new task, clearing any existing task and activities on top of it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    startActivity(intent);
	    finish();

	    return true;
	}  
	return super.onKeyDown(keyCode, event);    
	}
}
